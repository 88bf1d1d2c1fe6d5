package com.zentanex.machine.MovieShowBox.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Column counts and spacing of the movie and download grids, from the screen width. */
public final class GridLayoutUtils {

	private GridLayoutUtils() {
	}

	/** One poster column per 120dp of width, at least two. */
	public static int getMovieColumns(Configuration configuration, Context context) {
		return Math.max(2, configuration.screenWidthDp / 120);
	}

	/** One file column per 180dp of width, at least one. */
	public static int getDownloadColumns(Configuration configuration, Context context) {
		return Math.max(1, configuration.screenWidthDp / 180);
	}

	/** 8dp, in pixels. */
	public static int getSpacing(Configuration configuration, Context context) {
		return 8 * configuration.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}
}
