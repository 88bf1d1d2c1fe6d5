// Stand-in for Glide 3's SimpleTarget.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class SimpleTarget<Z> implements Target<Z> {

	public SimpleTarget() {
	}

	@Override
	public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
	}
}
