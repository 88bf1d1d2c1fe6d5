// Stand-in for the Facebook SDK's FacebookSdk: getApplicationContext() is the running application.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static Context getApplicationContext() {
		// No check that the SDK was initialized, where the SDK throws if it was not.
		return ActivityThread.currentApplication();
	}
}
