/*
 * Supplies TrackListActivity with the tracks whose ARTIST_ID equals the artist_id extra, sorted by
 * title.
 */
package com.zentanex.machine.detail_activity;

import android.provider.MediaStore;

import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * The tracks of the artist named by the extras artist_id and artist_name.
 */
public class ArtistDetailActivity extends TrackListActivity {

    public ArtistDetailActivity() {
        super("artist_name", false);
    }

    @Override
    ArrayList<Announcement> loadTracks(MediaLibrary library) {
        String[] args = {String.valueOf(getIntent().getLongExtra("artist_id", -1))};
        // No IS_MUSIC filter here, so every audio row with this artist id is listed; a missing
        // artist_id is queried as -1.
        return library.getTracks(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST_ID + " = ?", args, MediaStore.Audio.Media.TITLE);
    }
}
