/*
 * Tracks one download's progress in fields that the download service writes and the list reads.
 * The song and the target file are fixed at construction, and the state starts at DOWNLOADING.
 */
package com.zentanex.machine.TinyMusic.playback;

import com.zentanex.machine.TinyMusic.media.Song;

import java.io.File;

/**
 * One row of the download list while the download service works on it: the song, the file it is
 * written to, and the state, percent and message the download list shows.
 */
public class DownloadItem {
    private final Song song;
    private final File file;
    /**
     * Volatile so that a value written on the service's worker thread is seen by the thread that
     * draws the list.
     */
    private volatile DownloadState state = DownloadState.DOWNLOADING;
    private volatile int progress;
    private volatile String message;

    public DownloadItem(Song song, File file, String message) {
        this.song = song;
        this.file = file;
        this.message = message;
    }

    public Song getSong() {
        return song;
    }

    public int getSongId() {
        return song.getId();
    }

    public File getFile() {
        return file;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * State and message are set in one call so the list shows a message that matches the state.
     */
    public void setState(DownloadState state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }
}
