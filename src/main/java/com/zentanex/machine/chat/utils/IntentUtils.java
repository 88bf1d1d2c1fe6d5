/*
 * Builds a share chooser whose plain-text body is the invite text followed by the app's store
 * link.
 */
package com.zentanex.machine.chat.utils;

import android.content.Context;
import android.content.Intent;

import com.zentanex.machine.R;

public class IntentUtils {

    /** Share chooser with the invite text and the app's store link. */
    public static Intent create(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so it always points at the installed
        // app's own listing.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.chat_invite_text)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.chat_invite_title));
    }
}
