/*
 * Shows two alert dialogs that each end by passing a device playlist id to a
 * PlaylistChoiceListener. One creates a playlist from a typed name through LibraryDatabase. The
 * other lists the device playlists by name and passes on the id of the one tapped. Cancelling
 * either dialog calls nothing back.
 */
package com.zentanex.machine.TinyMusic.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;

/**
 * Dialogs that pick the playlist songs are added to: a new one by name, or an existing one.
 */
public final class PlaylistDialogs {

    /**
     * Called at most once per dialog, with the id of the created or tapped playlist.
     */
    public interface PlaylistChoiceListener {
        void onPlaylistChosen(Integer playlistId);
    }

    private PlaylistDialogs() {
    }

    public static void showNewPlaylistDialog(Context context, final LibraryDatabase db,
                                             final PlaylistChoiceListener listener) {
        final EditText name = new EditText(context);
        name.setHint(R.string.tiny_playlist_name);
        new AlertDialog.Builder(context)
                .setTitle(R.string.tiny_new_playlist)
                .setView(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name closes the dialog without creating a playlist or calling
                        // the listener.
                        if (name.getText().length() > 0) {
                            listener.onPlaylistChosen(db.createPlaylist(name.getText().toString()));
                        }
                    }
                }).show();
    }

    public static void showExistingPlaylistDialog(Context context, LibraryDatabase db,
                                                  final PlaylistChoiceListener listener) {
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, MediaStore.Audio.Playlists.NAME);
        // With no cursor the arrays are empty and the dialog lists nothing.
        final int count = (c == null) ? 0 : c.getCount();
        // ids and names are parallel arrays in name order, so the tapped index which picks the
        // matching id.
        final Integer[] ids = new Integer[count];
        String[] names = new String[count];
        for (int i = 0; i < count && c.moveToPosition(i); i++) {
            ids[i] = c.getInt(0);
            names[i] = c.getString(1);
        }
        // The cursor is closed before the dialog shows. The click handler reads only the copied
        // ids.
        if (c != null) {
            c.close();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.tiny_existing_playlist)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPlaylistChosen(ids[which]);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }
}
