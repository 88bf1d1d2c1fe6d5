/*
 * Lists the songs of the playlist that playlistManager currently holds. When it has an id, the
 * content URI is pointed at that playlist's members and the flags are set before the parent builds
 * the loader.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;

public class PlaylistSongView extends LibrarySongView {

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Integer selPlaylistId = playlistManager.getPlaylistId();
        if(selPlaylistId != null) {
            contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", selPlaylistId);
            isPlaylist = true;
            isDownloads = true;
        }
        return super.onCreateLoader(id, args);
    }


}
