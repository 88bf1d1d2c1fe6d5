package com.zentanex.machine.c;

import android.content.Context;

/**
 * Holds the application context for media lookups of the side menu.
 */
public class MediaCache {

    private final Context context;

    public MediaCache(Context context) {
        this.context = context;
    }
}
