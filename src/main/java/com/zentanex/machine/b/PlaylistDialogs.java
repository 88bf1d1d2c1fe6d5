/*
 * Builds and shows a MaterialDialog with a text field, wrapping the caller's InputCallback so that
 * blank names stop before they reach it.
 */
package com.zentanex.machine.b;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentanex.machine.R;

/**
 * Dialogs of the playlist tab.
 */
public class PlaylistDialogs {

    /**
     * Asks for the name of a new playlist. The callback gets only a name that is not blank.
     */
    public static void showCreateDialog(Context context, final MaterialDialog.InputCallback callback) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.music_new_playlist))
                .input(context.getString(R.string.music_playlist_hint), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The test trims, but the callback gets the text as typed: " Rock " passes
                        // with its spaces, while "   " is dropped.
                        if (input.toString().trim().length() > 0) callback.onInput(dialog, input);
                    }
                })
                .positiveText(context.getString(R.string.music_create))
                .negativeText(context.getString(android.R.string.cancel))
                .show();
    }
}
