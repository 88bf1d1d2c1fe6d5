// Stand-in for Glide 3's BitmapRequestBuilder: override(w, h), dontAnimate, into(Target).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;

import standin.Images;

public class BitmapTypeRequest<M> {

	private final Context context;
	private final M model;
	private final int placeholder;
	private int width;
	private int height;

	BitmapTypeRequest(Context context, M model, int placeholder) {
		this.context = context;
		this.model = model;
		this.placeholder = placeholder;
	}

	/** override: decode to about this size */
	public BitmapTypeRequest<M> a(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/** dontAnimate: nothing is animated here */
	public BitmapTypeRequest<M> a() {
		return this;
	}

	/** into(Target): the target gets the bitmap, or the error and the placeholder, on the main thread */
	public <Y extends Target<Bitmap>> Y a(final Y target) {
		Images.load(context, model, width, height, null, (bitmap, error) -> {
			if (bitmap != null) {
				target.a(bitmap, null);
			} else {
				target.a(error, placeholder != 0 ? context.getDrawable(placeholder) : null);
			}
		});
		return target;
	}
}
