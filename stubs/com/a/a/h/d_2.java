// Stand-in for Glide 3's RequestListener: returning true keeps the target from being called.
package com.a.a.h;

import com.a.a.h.b.j;

public interface d_2<T, R> {

	/** onException */
	boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

	/** onResourceReady */
	boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
