/*
 * An empty holder whose constructor accepts a Context without keeping it.
 */
package com.zentanex.machine.c;

import android.content.Context;

/**
 * The side menu's media cache; it holds nothing yet.
 */
public class MediaCache {

    public MediaCache(Context context) {
    }
}
