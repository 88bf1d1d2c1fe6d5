package com.zentanex.machine.MovieShowBox.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the file path or http(s) link of extra DOWNLOAD_LINK full screen, with playback controls. */
public class ProVideoPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		String link = getIntent().getStringExtra("DOWNLOAD_LINK");
		if (link != null) {
			videoView.setVideoPath(link);
			videoView.start();
		}
	}
}
