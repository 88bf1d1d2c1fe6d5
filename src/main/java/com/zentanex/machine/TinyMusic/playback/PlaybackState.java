/*
 * States that MusicPlaybackService sets and reports to its listener.
 */
package com.zentanex.machine.TinyMusic.playback;

/**
 * What the playback service is doing; STOPPED when nothing is loaded.
 */
public enum PlaybackState {
    STOPPED, LOADING, BUFFERING, PLAYING, PAUSED, FAILED
}
