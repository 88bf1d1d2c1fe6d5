// Stand-in for Glide 3's Target: receives the loaded resource or the failure.
package com.a.a.h.b;

import android.graphics.drawable.Drawable;

import com.a.a.h.a.c_2;

public interface j<R> {

	/** onResourceReady */
	void a(R resource, c_2<? super R> animation);

	/** onLoadFailed */
	void a(Exception e, Drawable errorDrawable);
}
