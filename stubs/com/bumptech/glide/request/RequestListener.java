// Stand-in for Glide 3's RequestListener: returning true keeps the target from being called.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> {

	/** onException */
	boolean a(Exception e, T model, Target<R> target, boolean isFirstResource);

	/** onResourceReady */
	boolean a(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
