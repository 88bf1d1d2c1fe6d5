/*
 * Copies the server URL and two boolean settings into static fields, once per call to init.
 */
package com.zentanex.machine.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentanex.machine.R;

/**
 * App-wide chat settings: the base URL of the chat servers from the string resource server_url, and
 * the live cam and developer mode flags that ConversationFragment gets, read from the settings.
 */
public class AppSettings {

    public static String serverUrl;
    public static boolean liveCamEnabled;
    public static boolean developerMode;

    /**
     * Must run before the fields are read, or serverUrl is null and both flags are false; later
     * settings changes show only after another call.
     */
    public static void init(Context appContext, SharedPreferences settings) {
        serverUrl = appContext.getString(R.string.server_url);
        liveCamEnabled = settings.getBoolean("live_cam", false);
        developerMode = settings.getBoolean("developer_mode", false);
    }
}
