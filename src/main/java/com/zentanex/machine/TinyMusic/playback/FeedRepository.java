/*
 * Wraps the app's private "tinymusic" preferences with typed getters and setters for shuffle,
 * repeat mode, queue position and queue type, and hands out the search source catalogue. Each
 * setter writes with apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read straight after a write already sees the new value.
 */
package com.zentanex.machine.TinyMusic.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentanex.machine.TinyMusic.media.SearchSource;

import java.util.List;

/**
 * The player settings kept in shared preferences, so every screen and the playback service see
 * the same values: shuffle, repeat mode (0 off, 1 all, 2 one) and the queue position (a 0-based
 * index into the play queue).
 */
public class FeedRepository {

    private final Context context;
    private final SharedPreferences prefs;

    public FeedRepository(Context context) {
        // The application context is kept so that a repository built from an activity does not
        // hold on to that activity.
        this.context = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("tinymusic", Context.MODE_PRIVATE);
    }

    public boolean isShuffle() {
        return prefs.getBoolean("shuffle", false);
    }

    public void setShuffle(boolean shuffle) {
        prefs.edit().putBoolean("shuffle", shuffle).apply();
    }

    public int getRepeatMode() {
        return prefs.getInt("repeat_mode", 0);
    }

    public void setRepeatMode(int mode) {
        prefs.edit().putInt("repeat_mode", mode).apply();
    }

    public int getQueuePosition() {
        return prefs.getInt("queue_position", 0);
    }

    public void setPosition(int position) {
        prefs.edit().putInt("queue_position", position).apply();
    }

    /**
     * Writes the same queue_position key as setPosition.
     */
    public void setCurrentRecNum(int position) {
        setPosition(position);
    }

    public void setQueueType(int type) {
        prefs.edit().putInt("queue_type", type).apply();
    }

    // the search sources that are switched on
    public List<SearchSource> getSources() {
        // Returns the shared catalogue list itself, the same instance on every call.
        return SearchSource.getSources(context);
    }
}
