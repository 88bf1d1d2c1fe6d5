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

		public Builder showImageOnLoading(int imageRes) {
			loading = imageRes;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			empty = imageRes;
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			failed = imageRes;
			return this;
		}

		/** the loading image replaces the old one anyway */
		public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
			return this;
		}

		/** decoded images are always kept in memory */
		public Builder cacheInMemory(boolean cacheInMemory) {
			return this;
		}

		/** there is no disk cache */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			return this;
		}

		/** decoded images keep the decoder's configuration */
		public Builder bitmapConfig(Bitmap.Config config) {
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
