package com.zentanex.machine.MovieShowBox.ui;

import android.app.Application;

public class UIApplication extends Application {

	public static com.zentanex.machine.helpers.AppPrefs prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = new com.zentanex.machine.helpers.AppPrefs(this);
	}
}
