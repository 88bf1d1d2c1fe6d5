// Stand-in for Universal Image Loader's SimpleImageLoadingListener (every callback does nothing).
package com.d.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public class c_2 implements ImageLoader.Listener {

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
	}
}
