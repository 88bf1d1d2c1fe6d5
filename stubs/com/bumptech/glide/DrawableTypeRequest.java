// Stand-in for Glide 3's DrawableTypeRequest (a DrawableRequestBuilder): placeholder, diskCacheStrategy, listener, into(ImageView), asBitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

import standin.Images;

public class DrawableTypeRequest<ModelType> {

	private final Context context;
	private final ModelType model;
	private int placeholder;
	private RequestListener<? super ModelType, GlideDrawable> listener;

	DrawableTypeRequest(Context context, ModelType model) {
		this.context = context;
		this.model = model;
	}

	/** also shown when the load fails */
	public DrawableTypeRequest<ModelType> placeholder(int resourceId) {
		placeholder = resourceId;
		return this;
	}

	/** there is no disk cache here, decoded images stay in memory */
	public DrawableTypeRequest<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
		return this;
	}

	public DrawableTypeRequest<ModelType> listener(RequestListener<? super ModelType, GlideDrawable> requestListener) {
		this.listener = requestListener;
		return this;
	}

	public Target<GlideDrawable> into(final ImageView view) {
		if (placeholder != 0) {
			view.setImageResource(placeholder);
		}
		final Target<GlideDrawable> target = new Target<GlideDrawable>() {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				view.setImageDrawable(resource);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				if (errorDrawable != null) {
					view.setImageDrawable(errorDrawable);
				}
			}
		};
		Images.load(context, model, view.getWidth(), view.getHeight(), view, (bitmap, error) -> {
			if (bitmap != null) {
				GlideDrawable drawable = new GlideDrawable(view.getResources(), bitmap);
				// isFromMemoryCache is always false and isFirstResource always true here, whatever
				// the source, while Glide reports the real values.
				if (listener == null || !listener.onResourceReady(drawable, model, target, false, true)) {
					// Shown without animation, where Glide 3 cross-fades drawables by default.
					target.onResourceReady(drawable, null);
				}
			} else if (listener == null || !listener.onException(error, model, target, true)) {
				target.onLoadFailed(error, placeholder != 0 ? context.getDrawable(placeholder) : null);
			}
		});
		return target;
	}

	public BitmapTypeRequest<ModelType> asBitmap() {
		return new BitmapTypeRequest<>(context, model, placeholder);
	}
}
