// Stand-in for Glide 3's Glide: with(context) / with(activity).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class Glide {

	public static RequestManager with(Context context) {
		return new RequestManager(context);
	}

	public static RequestManager with(Activity activity) {
		return new RequestManager(activity);
	}
}
