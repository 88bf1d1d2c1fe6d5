package com.zentanex.machine.MovieShowBox.ui;

import android.app.Application;

public class UIApplication extends Application {

	public static com.zentanex.machine.helpers.AppPrefs prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = new com.zentanex.machine.helpers.AppPrefs(this);
		// movies: the catalogue's base URL, and the image loader initialised once for every screen
		com.zentanex.machine.MovieShowBox.api.MovieApi.baseUrl = getString(com.zentanex.machine.R.string.server_url);
		com.d.a.b.d_2.a().a(new com.d.a.b.Config(this));
	}
}
