// Stand-in for Glide 3's Target: receives the loaded resource or the failure.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface Target<R> {

	void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);

	void onLoadFailed(Exception e, Drawable errorDrawable);
}
