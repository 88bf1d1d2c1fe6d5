package com.zentanex.machine.MovieShowBox.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the movie catalogue. Every page URL takes a 1-based page number and a page size; "all
 * genres" is "" for category pages and "0" for genre pages.
 */
public final class MovieApi {

	/** Base URL of the catalogue server, set from R.string.server_url when the application starts. */
	public static String baseUrl;

	private MovieApi() {
	}

	public static String getCategoryUrl(String category, String genreId, int page, int pageSize) {
		return pageUrl("category", category, genreId, page, pageSize);
	}

	public static String getGenreUrl(String category, String genreId, int page, int pageSize) {
		return pageUrl("genre", category, genreId, page, pageSize);
	}

	public static String getSearchUrl(String keyword, int page, int pageSize) {
		return baseUrl + "/movies/search?q=" + encode(keyword) + "&page=" + page + "&limit=" + pageSize;
	}

	/** Detail of one movie: JSON with HTML "info" and "description". */
	public static String getMovieUrl(String id, String server) {
		return baseUrl + "/movies/detail?id=" + encode(id) + "&server=" + encode(server);
	}

	private static String pageUrl(String kind, String category, String genreId, int page, int pageSize) {
		return baseUrl + "/movies/" + kind + "?cat=" + encode(category) + "&genre=" + encode(genreId)
				+ "&page=" + page + "&limit=" + pageSize;
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
