package com.zentanex.machine.MovieShowBox.ui;

import android.app.Application;

public class UIApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
