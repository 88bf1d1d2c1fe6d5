// Stand-in for Glide 3's DrawableRequestBuilder: placeholder, diskCacheStrategy, listener, into(ImageView), asBitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import standin.Images;

public class DrawableTypeRequest<M> {

	private final Context context;
	private final M model;
	private int placeholder;
	private RequestListener<? super M, GlideDrawable> listener;

	DrawableTypeRequest(Context context, M model) {
		this.context = context;
		this.model = model;
	}

	/** placeholder, also shown when the load fails */
	public DrawableTypeRequest<M> a(int placeholderResId) {
		placeholder = placeholderResId;
		return this;
	}

	/** diskCacheStrategy: there is no disk cache here, decoded images stay in memory */
	public DrawableTypeRequest<M> a(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
		return this;
	}

	public DrawableTypeRequest<M> a(RequestListener<? super M, GlideDrawable> listener) {
		this.listener = listener;
		return this;
	}

	/** into(ImageView) */
	public Target<GlideDrawable> a(final ImageView view) {
		if (placeholder != 0) {
			view.setImageResource(placeholder);
		}
		final Target<GlideDrawable> target = new Target<GlideDrawable>() {
			@Override
			public void a(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
				view.setImageDrawable(resource);
			}

			@Override
			public void a(Exception e, Drawable errorDrawable) {
				if (errorDrawable != null) {
					view.setImageDrawable(errorDrawable);
				}
			}
		};
		Images.load(context, model, view.getWidth(), view.getHeight(), view, (bitmap, error) -> {
			if (bitmap != null) {
				GlideDrawable drawable = new GlideDrawable(view.getResources(), bitmap);
				if (listener == null || !listener.a(drawable, model, target, false, true)) {
					target.a(drawable, null);
				}
			} else if (listener == null || !listener.a(error, model, target, true)) {
				target.a(error, placeholder != 0 ? context.getDrawable(placeholder) : null);
			}
		});
		return target;
	}

	/** asBitmap */
	public BitmapTypeRequest<M> j() {
		return new BitmapTypeRequest<>(context, model, placeholder);
	}
}
