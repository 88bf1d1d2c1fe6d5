// Stand-in for Universal Image Loader's DisplayImageOptions: the images shown while loading, for no URI and on failure.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public final class DisplayImageOptions {

	final int loading;
	final int empty;
	final int failed;

	private DisplayImageOptions(Builder b) {
		loading = b.loading;
		empty = b.empty;
		failed = b.failed;
	}

	public static class Builder {
		private int loading;
		private int empty;
		private int failed;

		/** showImageOnLoading */
		public Builder b(int resId) {
			loading = resId;
			return this;
		}

		/** showImageForEmptyUri */
		public Builder c(int resId) {
			empty = resId;
			return this;
		}

		/** showImageOnFail */
		public Builder d(int resId) {
			failed = resId;
			return this;
		}

		/** resetViewBeforeLoading; the loading image replaces the old one anyway */
		public Builder a(boolean reset) {
			return this;
		}

		/** cacheInMemory; decoded images are always kept in memory */
		public Builder b(boolean cache) {
			return this;
		}

		/** cacheOnDisk; there is no disk cache */
		public Builder d(boolean cache) {
			return this;
		}

		/** decoded images keep the decoder's configuration */
		public Builder bitmapConfig(Bitmap.Config config) {
			return this;
		}

		/** build */
		public DisplayImageOptions a() {
			return new DisplayImageOptions(this);
		}
	}
}
