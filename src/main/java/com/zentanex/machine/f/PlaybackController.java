/*
 * Process-wide singleton shared by MusicService and the screens: playQueue stores a copy of the
 * tracks and a start index, then starts the service. The service reads them back through
 * getCurrentTrack and getPosition, and reports progress through setPosition and setPlaybackState.
 * All of it lives only in memory, so a new process starts with an empty queue and STATE_NONE.
 */
package com.zentanex.machine.f;

import android.content.Context;
import android.content.Intent;
import android.media.session.PlaybackState;

import com.zentanex.machine.main.MusicService;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * Holds the queue, its current position and the playback state, so the widget and the lists can
 * read them without binding to MusicService. Only the service changes the state.
 */
public class PlaybackController {
    private static PlaybackController instance;

    private ArrayList<Announcement> queue = new ArrayList<>();
    private int position;
    // PlaybackState constants: 0 none, 1 stopped, 2 paused, 3 playing
    private int state = PlaybackState.STATE_NONE;

    public static synchronized PlaybackController getInstance() {
        if (instance == null)
            instance = new PlaybackController();
        return instance;
    }

    /**
     * Makes the given tracks the queue and has MusicService play the one at position.
     */
    public void playQueue(Context context, ArrayList<Announcement> tracks, int position) {
        // Copied, so later changes to the caller's list leave the queue alone; getQueue returns
        // this list itself.
        queue = new ArrayList<>(tracks);
        this.position = position;
        context.startService(new Intent(context, MusicService.class).setAction(MusicService.ACTION_PLAY));
    }

    public ArrayList<Announcement> getQueue() {
        return queue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlaybackState(Context context) {
        return state;
    }

    public void setPlaybackState(int state) {
        this.state = state;
    }

    /**
     * Returns null when nothing is queued.
     */
    public Announcement getCurrentTrack(Context context) {
        // A position at or past the end, such as 0 on an empty queue, gives null.
        return position < queue.size() ? queue.get(position) : null;
    }
}
