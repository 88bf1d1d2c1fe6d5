// Stand-in for Glide 3's Glide: with(context), which an activity passes as well.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

	public static RequestManager with(Context context) {
		return new RequestManager(context);
	}
}
