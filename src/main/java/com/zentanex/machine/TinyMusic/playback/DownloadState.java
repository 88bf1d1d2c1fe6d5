/*
 * Lists the stages a DownloadItem moves through: two working stages and three that end it.
 */
package com.zentanex.machine.TinyMusic.playback;

/**
 * Stages of one download: the transfer, adding the file to the library, and how it ended.
 */
public enum DownloadState {
    DOWNLOADING, PROCESSING, COMPLETED, FAILED, CANCELLED
}
