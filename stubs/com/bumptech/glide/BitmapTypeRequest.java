// Stand-in for Glide 3's BitmapTypeRequest (a BitmapRequestBuilder): override(w, h), dontAnimate, into(Target).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;

import standin.Images;

public class BitmapTypeRequest<ModelType> {

	private final Context context;
	private final ModelType model;
	private final int placeholder;
	private int width;
	private int height;

	BitmapTypeRequest(Context context, ModelType model, int placeholder) {
		this.context = context;
		this.model = model;
		this.placeholder = placeholder;
	}

	/** decode to about this size */
	public BitmapTypeRequest<ModelType> override(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/** nothing is animated here */
	public BitmapTypeRequest<ModelType> dontAnimate() {
		return this;
	}

	/** the target gets the bitmap, or the error and the placeholder, on the main thread */
	public <Y extends Target<Bitmap>> Y into(final Y target) {
		// The placeholder is not shown while loading, unlike Glide, which first passes it to the
		// target's onLoadStarted.
		Images.load(context, model, width, height, null, (bitmap, error) -> {
			if (bitmap != null) {
				target.onResourceReady(bitmap, null);
			} else {
				target.onLoadFailed(error, placeholder != 0 ? context.getDrawable(placeholder) : null);
			}
		});
		return target;
	}
}
