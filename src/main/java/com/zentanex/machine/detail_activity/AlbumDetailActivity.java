/*
 * Supplies TrackListActivity with the tracks whose ALBUM_ID equals the album_id extra, sorted by
 * the TRACK column.
 */
package com.zentanex.machine.detail_activity;

import android.provider.MediaStore;

import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * The tracks of the album named by the extras album_id and album_name, in track order.
 */
public class AlbumDetailActivity extends TrackListActivity {

    public AlbumDetailActivity() {
        super("album_name", true);
    }

    @Override
    ArrayList<Announcement> loadTracks(MediaLibrary library) {
        // A missing album_id is queried as -1; no IS_MUSIC filter applies, so every audio row of
        // the album is listed.
        String[] args = {String.valueOf(getIntent().getLongExtra("album_id", -1))};
        return library.getTracks(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID + " = ?", args, MediaStore.Audio.Media.TRACK);
    }
}
