/*
 * Shows one playlist's tracks: the base screen calls loadTracks off the main thread, which queries
 * that playlist's member table for the id taken from the intent.
 */
package com.zentanex.machine.detail_activity;

import android.provider.MediaStore;

import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * The tracks of the playlist named by the extras playlist_id and playlist_name, in play order.
 */
public class PlaylistDetailActivity extends TrackListActivity {

    public PlaylistDetailActivity() {
        super("playlist_name", false);
    }

    @Override
    ArrayList<Announcement> loadTracks(MediaLibrary library) {
        // A missing extra gives -1; MainActivity tells this screen's result apart by the
        // playlist_id extra on the returned intent.
        long id = getIntent().getLongExtra("playlist_id", -1);
        return library.getTracks(this, MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                MediaStore.Audio.Playlists.Members.AUDIO_ID, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }
}
