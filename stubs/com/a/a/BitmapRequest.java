// Stand-in for Glide 3's BitmapRequestBuilder: override(w, h), dontAnimate, into(Target).
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.h.b.j;

import standin.Images;

public class BitmapRequest<M> {

	private final Context context;
	private final M model;
	private final int placeholder;
	private int width;
	private int height;

	BitmapRequest(Context context, M model, int placeholder) {
		this.context = context;
		this.model = model;
		this.placeholder = placeholder;
	}

	/** override: decode to about this size */
	public BitmapRequest<M> a(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/** dontAnimate: nothing is animated here */
	public BitmapRequest<M> a() {
		return this;
	}

	/** into(Target): the target gets the bitmap, or the error and the placeholder, on the main thread */
	public <Y extends j<Bitmap>> Y a(final Y target) {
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
