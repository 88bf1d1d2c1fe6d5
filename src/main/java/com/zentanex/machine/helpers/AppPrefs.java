/*
 * Wraps the private app_prefs file with typed getters and setters for the rate-later count and the
 * rated and never-ask flags.
 */
package com.zentanex.machine.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate-us choices, kept in the app's shared preferences.
 */
public class AppPrefs {

    private final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public int getRateLaterCount() {
        return preferences.getInt("rate_later_count", 0);
    }

    public void setRateLaterCount(int count) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        preferences.edit().putInt("rate_later_count", count).apply();
    }

    public boolean isRated() {
        return preferences.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        preferences.edit().putBoolean("rated", rated).apply();
    }

    public boolean isNeverAskAgain() {
        return preferences.getBoolean("never_ask_again", false);
    }

    public void setNeverAskAgain(boolean never) {
        preferences.edit().putBoolean("never_ask_again", never).apply();
    }
}
