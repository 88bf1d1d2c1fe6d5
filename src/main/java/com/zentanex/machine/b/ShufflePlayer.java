/*
 * Hands a shuffled copy of a track list to PlaybackController, starting with its first entry.
 */
package com.zentanex.machine.b;

import android.content.Context;

import com.zentanex.machine.f.PlaybackController;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays a list of tracks in random order.
 */
public class ShufflePlayer {

    /**
     * Shuffles a copy, so the caller's list (often an adapter's) keeps its order. Does nothing
     * while the list is not loaded yet or empty.
     */
    public static void play(Context context, ArrayList<Announcement> tracks) {
        if (tracks == null || tracks.isEmpty())
            return;
        ArrayList<Announcement> queue = new ArrayList<>(tracks);
        Collections.shuffle(queue);
        // Index 0 of the shuffled copy, so the first track played is itself random.
        PlaybackController.getInstance().playQueue(context, queue, 0);
    }
}
