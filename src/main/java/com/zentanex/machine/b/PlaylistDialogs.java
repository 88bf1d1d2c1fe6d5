package com.zentanex.machine.b;

import android.content.Context;

import com.afollestad.materialdialogs.f_2;
import com.zentanex.machine.R;

/**
 * Dialogs of the playlist tab.
 */
public class PlaylistDialogs {

    /**
     * Asks for the name of a new playlist. The callback gets only a name that is not blank.
     */
    public static void showCreateDialog(Context context, final f_2.d_2 callback) {
        new f_2.Builder(context)
                .title(context.getString(R.string.music_new_playlist))
                .input(context.getString(R.string.music_playlist_hint), "", new f_2.d_2() {
                    @Override
                    public void a(f_2 dialog, CharSequence input) {
                        if (input.toString().trim().length() > 0) callback.a(dialog, input);
                    }
                })
                .positiveText(context.getString(R.string.music_create))
                .negativeText(context.getString(android.R.string.cancel))
                .show();
    }
}
