package com.zentanex.machine.MovieShowBox.data;

/** A downloaded video file: its absolute path and the title shown for it. */
public class DownloadItem {
	public String path;
	public String title;
}
