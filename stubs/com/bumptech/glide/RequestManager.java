// Stand-in for Glide 3's RequestManager: load(model) for a URI string, path, Uri, File or drawable id.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class RequestManager {

	private final Context context;

	RequestManager(Context context) {
		this.context = context;
	}

	public DrawableTypeRequest<String> load(String model) {
		return new DrawableTypeRequest<>(context, model);
	}

	public DrawableTypeRequest<Uri> load(Uri model) {
		return new DrawableTypeRequest<>(context, model);
	}

	public DrawableTypeRequest<File> load(File model) {
		return new DrawableTypeRequest<>(context, model);
	}

	public DrawableTypeRequest<Integer> load(Integer resourceId) {
		return new DrawableTypeRequest<>(context, resourceId);
	}
}
