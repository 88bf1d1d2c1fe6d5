/*
 * Shared screen for the detail lists: onCreate titles the screen and sets up the list, then an
 * AsyncTask calls the subclass's loadTracks in the background and binds the result to a
 * TrackAdapter on the main thread. The loaded list is kept in tracks, which the shuffle button
 * hands to ShufflePlayer. Subclasses pass only the extra key for the title and the art flag, and
 * supply the query.
 */
package com.zentanex.machine.detail_activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentanex.machine.R;
import com.zentanex.machine.a.TrackAdapter;
import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.b.ShufflePlayer;
import com.zentanex.machine.custom_view.LineDividerDecoration;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * Base of the detail screens: titled with the item name from the extras, it lists the item's
 * tracks, which a tap or the shuffle button plays. The result hands the extras back, so the library knows which kind of item was open.
 */
public abstract class TrackListActivity extends AppCompatActivity {

    private final String nameKey;
    private final boolean hideArt;
    /**
     * Null until the background load assigns it; it is written on the worker thread and read on
     * the main thread in onPostExecute and on each shuffle click.
     */
    ArrayList<Announcement> tracks;

    TrackListActivity(String nameKey, boolean hideArt) {
        this.nameKey = nameKey;
        this.hideArt = hideArt;
    }

    /** Queries the tracks of the item named by the extras; runs off the main thread. */
    abstract ArrayList<Announcement> loadTracks(MediaLibrary library);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_detail007);
        setTitle(getIntent().getStringExtra(nameKey));
        // Set before anything loads, so the extras go back even when the user leaves at once;
        // MainActivity reads playlist_id from them.
        setResult(RESULT_OK, getIntent());
        final RecyclerView list = (RecyclerView) findViewById(R.id.recycleList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new LineDividerDecoration(this));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                tracks = loadTracks(MediaLibrary.getInstance());
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                list.setAdapter(new TrackAdapter(TrackListActivity.this, tracks, hideArt));
            }
        }.execute();
        findViewById(R.id.shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShufflePlayer.play(TrackListActivity.this, tracks);
            }
        });
    }
}
