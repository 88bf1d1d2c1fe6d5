// Stand-in for Glide 3's DrawableRequestBuilder: placeholder, diskCacheStrategy, listener, into(ImageView), asBitmap.
package com.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.d.d.b.b_2;
import com.a.a.h.a.c_2;
import com.a.a.h.b.j;
import com.a.a.h.d_2;

import standin.Images;

public class DrawableRequest<M> {

	private final Context context;
	private final M model;
	private int placeholder;
	private d_2<? super M, b_2> listener;

	DrawableRequest(Context context, M model) {
		this.context = context;
		this.model = model;
	}

	/** placeholder, also shown when the load fails */
	public DrawableRequest<M> a(int placeholderResId) {
		placeholder = placeholderResId;
		return this;
	}

	/** diskCacheStrategy: there is no disk cache here, decoded images stay in memory */
	public DrawableRequest<M> a(com.a.a.d.b.b_2 strategy) {
		return this;
	}

	public DrawableRequest<M> a(d_2<? super M, b_2> listener) {
		this.listener = listener;
		return this;
	}

	/** into(ImageView) */
	public j<b_2> a(final ImageView view) {
		if (placeholder != 0) {
			view.setImageResource(placeholder);
		}
		final j<b_2> target = new j<b_2>() {
			@Override
			public void a(b_2 resource, c_2<? super b_2> animation) {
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
				b_2 drawable = new b_2(view.getResources(), bitmap);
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
	public BitmapRequest<M> j() {
		return new BitmapRequest<>(context, model, placeholder);
	}
}
