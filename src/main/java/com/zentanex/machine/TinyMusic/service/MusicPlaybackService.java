/*
 * Plays the rows of the queue list through one MediaPlayer. The current position is kept in the
 * FeedRepository settings, and the playing song is published to the application. Each play reads
 * the queue afresh, resets the player and prepares it asynchronously; onPrepared then starts
 * playback. onCompletion, next and previous choose a new position through nextPosition and moveTo,
 * which either store it and play again or stop. State changes and buffering progress go to one
 * optional PlaybackListener, and the getters report zero until the player is prepared.
 */
package com.zentanex.machine.TinyMusic.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.TinyMusic.playback.PlaybackState;

import java.util.Random;

/**
 * Plays the play queue with a MediaPlayer. It is started, so playback outlives the screens, and
 * bound by the queue page for its controls. Device songs play from their content uri, remote ones
 * are streamed. Moving on follows the shuffle and repeat settings.
 */
public class MusicPlaybackService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private final static String TAG = MusicPlaybackService.class.getName();
    // start with this action to play from the stored queue position
    public static final String ACTION_PLAY = "play";

    public interface PlaybackListener {
        void onBufferingUpdate(int percent);

        void onStateChanged(PlaybackState state);
    }

    public class PlaybackBinder extends Binder {
        public MusicPlaybackService getService() {
            return MusicPlaybackService.this;
        }
    }

    private final IBinder binder = new PlaybackBinder();
    private final Random random = new Random();
    private MediaPlayer player;
    private volatile PlaybackState state = PlaybackState.STOPPED;
    /**
     * True only between onPrepared and the next reset, release or error; it guards every call that
     * asks the player for its duration or position.
     */
    private volatile boolean prepared = false;
    /**
     * Starts at 100 so local songs, which never buffer, report as fully loaded; play sets it to 0
     * for streams.
     */
    private int bufferingPercent = 100;
    private PlaybackListener listener;
    private UIApplication app;
    private LibraryDatabase library;
    private FeedRepository settings;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (UIApplication) getApplication();
        library = app.getLibraryDatabase();
        settings = new FeedRepository(this);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY a restart after the process is killed brings a null intent, so the
        // service comes back without starting playback.
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            play(null);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        prepared = false;
        player.release();
        app.setCurrentSong(null);
        super.onDestroy();
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the queue row with this _id, or the row at the stored queue position when null
     */
    public void play(Integer queueRowId) {
        Cursor cursor = library.getSongsCursor(LibraryDatabase.QUEUE_LIST);
        int position = settings.getQueuePosition();
        if (queueRowId != null) {
            // With an id, the queue is scanned from the top for a matching _id. If none matches,
            // position ends one past the last row, for example 3 in a three-row queue, and the
            // check below stops playback; a stored position outside the queue stops it the same
            // way.
            for (position = 0; cursor.moveToPosition(position); position++) {
                if (cursor.getInt(cursor.getColumnIndex("_id")) == queueRowId.intValue()) {
                    break;
                }
            }
        }
        if (!cursor.moveToPosition(position)) {
            cursor.close();
            stop();
            return;
        }
        Song song = library.songFromCursor(cursor);
        cursor.close();
        // The position is stored before loading, so next, previous and nextPosition count from
        // this song even if preparing fails.
        settings.setPosition(position);
        app.setCurrentSong(song);
        // Cleared before reset so the getters and seekTo stop querying the player until onPrepared
        // fires again.
        prepared = false;
        player.reset();
        try {
            // Only content: uris are opened through the content resolver; any other string goes to
            // the player as a path or URL and is treated as a stream that buffers.
            if (song.getUri().startsWith("content:")) {
                player.setDataSource(this, Uri.parse(song.getUri()));
                setState(PlaybackState.LOADING);
            } else {
                player.setDataSource(song.getUri());
                bufferingPercent = 0;
                setState(PlaybackState.BUFFERING);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "Cannot play " + song.getUri(), e);
            setState(PlaybackState.FAILED);
        }
    }

    public void pause() {
        // Guarded by state because MediaPlayer raises an error when paused or started in the wrong
        // state; calls in other states are ignored.
        if (state == PlaybackState.PLAYING) {
            player.pause();
            setState(PlaybackState.PAUSED);
        }
    }

    public void resume() {
        if (state == PlaybackState.PAUSED) {
            player.start();
            setState(PlaybackState.PLAYING);
        }
    }

    public void next() {
        moveTo(nextPosition(false));
    }

    public void previous() {
        int size = queueSize();
        // Without shuffle this goes one row back. From the first row, repeat mode 0 replays that
        // row and any other mode wraps to the last, for example position 4 in a five-row queue.
        // With shuffle it picks a random other row, as next does.
        int position = settings.getQueuePosition() - 1;
        if (settings.isShuffle()) {
            position = nextPosition(false);
        } else if (position < 0) {
            position = (settings.getRepeatMode() == 0) ? 0 : size - 1;
        }
        moveTo(position);
    }

    public void stop() {
        prepared = false;
        player.reset();
        app.setCurrentSong(null);
        setState(PlaybackState.STOPPED);
    }

    // percent: 0..100 of the duration
    public void seekTo(int percent) {
        if (prepared) {
            // Maps a percent to milliseconds, so 50 of a 240000 ms track seeks to 120000.
            player.seekTo(player.getDuration() * percent / 100);
        }
    }

    public PlaybackState getState() {
        return state;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getBufferingPercent() {
        return bufferingPercent;
    }

    /*
     * MediaPlayer callbacks
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        setState(PlaybackState.PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        moveTo(nextPosition(true));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        setState(PlaybackState.FAILED);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and the queue stays on the failed song.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferingPercent = percent;
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    /**
     * The position after the current one, or -1 to stop: repeat one replays a finished track,
     * shuffle picks another at random, and at the end of the queue repeat off stops and repeat all
     * goes round to the start.
     */
    private int nextPosition(boolean completed) {
        int size = queueSize();
        int position = settings.getQueuePosition();
        if (completed && settings.getRepeatMode() == 2) {
            return position;
        }
        if (settings.isShuffle() && size > 1) {
            // Picks evenly among the other size-1 rows by skipping the current one. With size 5
            // and position 2, picks 0 to 3 map to 0, 1, 3 and 4, so shuffle never repeats the same
            // row.
            int pick = random.nextInt(size - 1);
            return (pick >= position) ? pick + 1 : pick;
        }
        if (position + 1 < size) {
            return position + 1;
        }
        // Repeat mode 0 ends the queue with -1; any other mode wraps to the first row.
        return (settings.getRepeatMode() == 0) ? -1 : 0;
    }

    private void moveTo(int position) {
        if (position < 0) {
            stop();
        } else {
            // Stored first because play(null) reads the position back from settings.
            settings.setPosition(position);
            play(null);
        }
    }

    private int queueSize() {
        Cursor cursor = library.getSongsCursor(LibraryDatabase.QUEUE_LIST);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    private void setState(PlaybackState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
