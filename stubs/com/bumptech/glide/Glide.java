// Stand-in for Glide 3's Glide (com.bumptech.glide.Glide): with(context) / with(activity).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class Glide {

	public static RequestManager b(Context context) {
		return new RequestManager(context);
	}

	public static RequestManager a(Activity activity) {
		return new RequestManager(activity);
	}
}
