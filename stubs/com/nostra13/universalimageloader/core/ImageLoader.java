// Stand-in for Universal Image Loader's ImageLoader (real name); one singleton with com.d.a.b.d_2.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageLoader extends com.d.a.b.d_2 {

	/** ImageLoadingListener: started, complete, failed */
	public interface Listener {
		void a(String imageUri, View view);

		void a(String imageUri, View view, Bitmap loadedImage);

		void a(String imageUri, View view, com.d.a.b.a.b_2 failReason);
	}

	private static final ImageLoader INSTANCE = new ImageLoader();

	private ImageLoader() {
	}

	/** getInstance */
	public static ImageLoader a() {
		return INSTANCE;
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options, Listener listener) {
		if (options == null) {
			show(uri, view, 0, 0, 0, listener);
		} else {
			show(uri, view, options.loading, options.empty, options.failed, listener);
		}
	}
}
