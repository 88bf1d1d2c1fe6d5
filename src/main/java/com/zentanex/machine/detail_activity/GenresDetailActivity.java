/*
 * Shows one genre's tracks: the base screen calls loadTracks off the main thread, which queries
 * that genre's member table for the id taken from the intent.
 */
package com.zentanex.machine.detail_activity;

import android.provider.MediaStore;

import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * The tracks of the genre named by the extras genres_id and genres_name.
 */
public class GenresDetailActivity extends TrackListActivity {

    /**
     * Titles the screen from genres_name and keeps album art in each row.
     */
    public GenresDetailActivity() {
        super("genres_name", false);
    }

    @Override
    ArrayList<Announcement> loadTracks(MediaLibrary library) {
        // A missing extra gives -1; TITLE is passed as the last getTracks argument, where the
        // playlist screen passes PLAY_ORDER.
        long id = getIntent().getLongExtra("genres_id", -1);
        return library.getTracks(this, MediaStore.Audio.Genres.Members.getContentUri("external", id),
                MediaStore.Audio.Genres.Members.AUDIO_ID, null, null, MediaStore.Audio.Media.TITLE);
    }
}
