package com.zentanex.machine.MovieShowBox.data;

import java.util.ArrayList;

/** What a category page tells besides its movies: the genres it can be filtered by, "All" first. */
public class CategoryData {

	public static class Genre {
		public String id;
		public String name;
	}

	public final ArrayList<Genre> genres = new ArrayList<Genre>();
}
