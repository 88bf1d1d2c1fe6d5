/*
 * Static entry points that reach the shared MessageStore, each through getInstance with the given
 * Context.
 */
package com.zentanex.machine.helpers;

import android.content.Context;

import com.zentanex.machine.chat.database.MessageStore;

/**
 * Called from every part; both methods may run many times.
 */
public class AppUtils {

    /** Opens the message store, so that later calls without a Context find it. */
    public static void init(Context context) {
        // The returned store is not kept here; the call is made only for its side effect.
        MessageStore.getInstance(context);
    }

    /** A new search starts a new conversation: the messages of the last one go. */
    public static void prepareSearch(Context context) {
        MessageStore.getInstance(context).clear();
    }
}
