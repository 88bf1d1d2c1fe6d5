// Stand-in for Universal Image Loader's ImageLoaderConfiguration: the context images are loaded with.
package com.d.a.b;

import android.content.Context;

public final class Config {

	final Context context;

	public Config(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
