// Stand-in for Universal Image Loader's ImageLoader (obfuscated name); the same singleton as com.nostra13...ImageLoader.
package com.d.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import standin.Images;

public class d_2 {

	private Context context;

	protected d_2() {
	}

	/** getInstance */
	public static d_2 a() {
		return ImageLoader.a();
	}

	/** init */
	public void a(Config config) {
		context = config.context;
	}

	/** displayImage(uri, view, listener) */
	public void a(String uri, ImageView view, com.d.a.b.f.c_2 listener) {
		show(uri, view, 0, 0, 0, listener);
	}

	/** Shows the image for uri in view; the listener hears started, then complete or failed, on the main thread. */
	protected void show(final String uri, final ImageView view, int loadingRes, int emptyRes, final int failRes,
			final ImageLoader.Listener listener) {
		Context c = context != null ? context : view.getContext();
		if (listener != null) {
			listener.a(uri, view);
		}
		if (uri == null || uri.isEmpty()) {
			view.setImageDrawable(emptyRes != 0 ? c.getDrawable(emptyRes) : null);
			if (listener != null) {
				listener.a(uri, view, (Bitmap) null);
			}
			return;
		}
		if (loadingRes != 0) {
			view.setImageResource(loadingRes);
		}
		Images.load(c, uri, view.getWidth(), view.getHeight(), view, (bitmap, error) -> {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				if (listener != null) {
					listener.a(uri, view, bitmap);
				}
			} else {
				if (failRes != 0) {
					view.setImageResource(failRes);
				}
				if (listener != null) {
					listener.a(uri, view, new com.d.a.b.a.b_2(error));
				}
			}
		});
	}
}
