// Stand-in for Glide 3's RequestManager: load(model) for a URI string, path, Uri, File or drawable id.
package com.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class RequestManager {

	private final Context context;

	RequestManager(Context context) {
		this.context = context;
	}

	public DrawableRequest<String> a(String model) {
		return new DrawableRequest<>(context, model);
	}

	public DrawableRequest<Uri> a(Uri model) {
		return new DrawableRequest<>(context, model);
	}

	public DrawableRequest<File> a(File model) {
		return new DrawableRequest<>(context, model);
	}

	public DrawableRequest<Integer> a(int resId) {
		return new DrawableRequest<>(context, resId);
	}
}
