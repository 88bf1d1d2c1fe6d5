/*
 * Builds the side menu from two string arrays, adds TabsFragment once under the tag tabs, and
 * routes menu taps through openSection to the music player, the chat topics or a movie category
 * screen. When a detail screen returns, onActivityResult finds the same fragment by its tag and
 * asks it to refresh either the playlist tab or all tabs.
 */
package com.zentanex.machine.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentanex.machine.MovieShowBox.ui.FrmCategory;
import com.zentanex.machine.R;
import com.zentanex.machine.chat.view.TopicListActivity;
import com.zentanex.machine.g.SideMenuAdapter;
import com.zentanex.machine.g.SideMenuItem;
import com.zentanex.machine.h.TabsFragment;

import java.util.ArrayList;

/**
 * The launcher: the music library's tabs in a drawer layout whose side menu opens the other parts
 * of the app.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TABS_TAG = "tabs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_main007);

        // titles and keys are paired by index, so keys needs at least as many entries as titles.
        String[] titles = getResources().getStringArray(R.array.side_menu_titles);
        String[] keys = getResources().getStringArray(R.array.side_menu_keys);
        ArrayList<SideMenuItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) items.add(new SideMenuItem(titles[i], keys[i]));
        final SideMenuAdapter menuAdapter = new SideMenuAdapter(this, this, items);
        ListView drawerList = (ListView) findViewById(R.id.drawerList);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast back to SideMenuItem so its
                // key and title can be read.
                openSection((SideMenuItem) menuAdapter.getItem(position));
            }
        });

        // Added after setContentView, since TabsFragment looks up the drawer layout.
        if (savedInstanceState == null) {
            // Done only on a first start: after recreation the fragment manager restores the
            // fragment itself, and adding it again would stack a second copy.
            getFragmentManager().beginTransaction().add(R.id.contentFrame, new TabsFragment(), TABS_TAG).commit();
        }
    }

    /**
     * tinymusic and chat open their own parts; every other key is a movie category.
     */
    private void openSection(SideMenuItem item) {
        Intent intent;
        if (item.key.equals("tinymusic")) {
            // Written out in full because it has the same simple name as this class.
            intent = new Intent(this, com.zentanex.machine.TinyMusic.MainActivity.class);
        } else if (item.key.equals("chat")) {
            intent = new Intent(this, TopicListActivity.class);
        } else {
            intent = new Intent(this, FrmCategory.class);
            intent.putExtra("Name", item.title);
            intent.putExtra("Key", item.key);
        }
        startActivity(intent);
    }

    /**
     * Back from a detail screen (request code 10): a playlist's screen refreshes the playlist tab,
     * any other refreshes every tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the request code and the returned extras decide.
        if (requestCode != 10) return;
        TabsFragment tabs = (TabsFragment) getFragmentManager().findFragmentByTag(TABS_TAG);
        // TrackListActivity returns its own launch intent, so only the playlist screen's result
        // has playlist_id; the genre screen's result falls through to refreshTabs.
        if (data != null && data.hasExtra("playlist_id")) {
            tabs.refreshPlaylistTab();
        } else {
            tabs.refreshTabs(true);
        }
    }
}
