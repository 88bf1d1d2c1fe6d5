// Stand-in for Universal Image Loader's ImageLoader: one singleton, initialised with the context images are loaded with.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import standin.Images;

public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();

	private Context context;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void init(ImageLoaderConfiguration configuration) {
		context = configuration.context;
	}

	public void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
		show(uri, view, 0, 0, 0, listener);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		if (options == null) {
			show(uri, view, 0, 0, 0, listener);
		} else {
			show(uri, view, options.loading, options.empty, options.failed, listener);
		}
	}

	/** Shows the image for uri in view; the listener hears started, then complete or failed, on the main thread. */
	private void show(final String uri, final ImageView view, int loadingRes, int emptyRes, final int failRes,
			final ImageLoadingListener listener) {
		// Falls back to the view's context when init was never called, where the library throws
		// IllegalStateException.
		Context c = context != null ? context : view.getContext();
		if (listener != null) {
			listener.onLoadingStarted(uri, view);
		}
		if (uri == null || uri.isEmpty()) {
			view.setImageDrawable(emptyRes != 0 ? c.getDrawable(emptyRes) : null);
			if (listener != null) {
				listener.onLoadingComplete(uri, view, (Bitmap) null);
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
					listener.onLoadingComplete(uri, view, bitmap);
				}
			} else {
				if (failRes != 0) {
					view.setImageResource(failRes);
				}
				if (listener != null) {
					listener.onLoadingFailed(uri, view, new FailReason(error));
				}
			}
		});
	}
}
