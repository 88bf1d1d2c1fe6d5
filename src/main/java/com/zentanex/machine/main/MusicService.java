/*
 * Owns the single MediaPlayer and drives it from start commands. Each action moves the shared
 * position in PlaybackController, rebuilds the player through playTrack and broadcasts explicit
 * update intents to StandardWidget. Finishing a track calls next, so the queue plays through and
 * the service stops itself after the last track.
 */
package com.zentanex.machine.main;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.zentanex.machine.f.PlaybackController;
import com.zentanex.machine.model.Announcement;
import com.zentanex.machine.widget.StandardWidget;

/**
 * Plays the queue held by PlaybackController. Started with ACTION_PLAY by the lists, and with the
 * other actions by the widget's buttons. After each change of track or state it tells the widget.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String ACTION_PLAY = "com.zentanex.machine.ACTION_PLAY";
    public static final String ACTION_PREVIOUS = "com.zentanex.machine.ACTION_PREVIOUS";
    public static final String ACTION_PLAY_PAUSE = "com.zentanex.machine.ACTION_PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.zentanex.machine.ACTION_NEXT";

    private static final String TAG = "MusicService";
    private final PlaybackController controller = PlaybackController.getInstance();
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the empty-queue check, a null action matches no branch, so such a command changes
        // nothing.
        String action = intent == null ? null : intent.getAction();
        int position = controller.getPosition();
        if (controller.getCurrentTrack(this) == null) {
            // Nothing queued, e.g. a widget button in a fresh process
            stopSelf();
        } else if (ACTION_PLAY.equals(action)) {
            playTrack(position);
        } else if (ACTION_PREVIOUS.equals(action)) {
            // Clamped at the start, so from position 0 it replays track 0.
            playTrack(Math.max(position - 1, 0));
        } else if (ACTION_NEXT.equals(action)) {
            next();
        } else if (ACTION_PLAY_PAUSE.equals(action)) {
            // With no player yet, or one released after an error, the toggle starts the current
            // track afresh.
            if (player == null) {
                playTrack(position);
            } else if (player.isPlaying()) {
                player.pause();
                setState(PlaybackState.STATE_PAUSED);
            } else {
                player.start();
                setState(PlaybackState.STATE_PLAYING);
            }
        }
        // The system does not restart the service after killing it; a list or the widget must
        // start it again.
        return START_NOT_STICKY;
    }

    /**
     * Moves to the next track; past the end of the queue, playback stops on the last track.
     */
    private void next() {
        // A queue of 3 at position 2 gives 3, which is not below the size, so playback stops.
        int position = controller.getPosition() + 1;
        if (position < controller.getQueue().size()) {
            playTrack(position);
        } else {
            release();
            setState(PlaybackState.STATE_STOPPED);
            stopSelf();
        }
    }

    private void playTrack(int position) {
        // Released first so at most one MediaPlayer exists; the position is stored before the
        // track is read, so getCurrentTrack returns the new track.
        release();
        controller.setPosition(position);
        Announcement track = controller.getCurrentTrack(this);
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track.getId()));
            // prepare blocks the main thread until the player is ready.
            player.prepare();
            player.start();
            controller.setPlaybackState(PlaybackState.STATE_PLAYING);
        } catch (Exception e) {
            // On failure the player is dropped and the state becomes STOPPED, but the widget
            // broadcasts below still go out.
            Log.e(TAG, "cannot play " + track.getTitle(), e);
            release();
            controller.setPlaybackState(PlaybackState.STATE_STOPPED);
        }
        // Sent whether or not playback started, so the widget shows the new track and its state;
        // setClass delivers the intent to StandardWidget alone.
        sendBroadcast(new Intent("com.zentanex.machine.update.metadata").setClass(this, StandardWidget.class));
        sendBroadcast(new Intent("com.zentanex.machine.update.state").setClass(this, StandardWidget.class));
    }

    private void setState(int state) {
        controller.setPlaybackState(state);
        sendBroadcast(new Intent("com.zentanex.machine.update.state").setClass(this, StandardWidget.class));
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    @Override
    public void onDestroy() {
        // Also runs after stopSelf, so the widget ends in the stopped state.
        release();
        setState(PlaybackState.STATE_STOPPED);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
