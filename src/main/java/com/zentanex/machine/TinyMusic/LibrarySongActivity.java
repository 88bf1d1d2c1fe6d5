package com.zentanex.machine.TinyMusic;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.fragments.LibrarySongView;

/**
 * The songs of one artist, album or playlist (extras mediaTitle, mediaUri and mediaFilter). Play
 * returns the result action=play to the main screen.
 */
public class LibrarySongActivity extends android.support.v7.app.AppCompatActivity {

    private LibrarySongView songView;
    private boolean sourceSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("mediaTitle"));
        songView = (LibrarySongView) getFragmentManager().findFragmentById(android.R.id.content);
        if (songView == null) {
            songView = new LibrarySongView();
            getFragmentManager().beginTransaction().add(android.R.id.content, songView).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view must exist before setSource, which touches the selection bar
        if (!sourceSet) {
            sourceSet = true;
            String uri = getIntent().getStringExtra("mediaUri");
            songView.setSource(Uri.parse(uri), getIntent().getStringExtra("mediaFilter"),
                    uri.contains("/playlists/") ? getIntent().getStringExtra("mediaTitle") : null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.library_song_main007, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.select_all) {
            songView.selectAll();
        } else if (item.getItemId() == R.id.clear_selection) {
            songView.clearSelection();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
