package com.zentanex.machine.MovieShowBox.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Saved favorites: a JSON array of {id, name, server, image} under the key "items" of the shared
 * preferences "favorites".
 */
public final class FavoritesStore {

	private static final String ITEMS = "items";

	private FavoritesStore() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
	}

	/** The saved favorites, or null when there is no context or the stored list cannot be read. */
	public static ArrayList<MovieItem> getFavorites(Context context) {
		if (context == null) {
			return null;
		}
		String stored = prefs(context).getString(ITEMS, "[]");
		try {
			JSONArray array = new JSONArray(stored);
			ArrayList<MovieItem> items = new ArrayList<MovieItem>();
			for (int i = 0; i < array.length(); i++) {
				items.add(MovieItem.fromJson(array.getJSONObject(i)));
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	/** Saves the movie at the end of the favorites; a movie saved before (same id and server) stays once. */
	public static void add(Context context, MovieItem movie) {
		ArrayList<MovieItem> items = getFavorites(context);
		JSONArray array = new JSONArray();
		try {
			for (MovieItem item : items != null ? items : new ArrayList<MovieItem>()) {
				if (TextUtils.equals(item.id, movie.id) && TextUtils.equals(item.server, movie.server)) {
					return;
				}
				array.put(toJson(item));
			}
			array.put(toJson(movie));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		prefs(context).edit().putString(ITEMS, array.toString()).apply();
	}

	private static JSONObject toJson(MovieItem item) throws JSONException {
		return new JSONObject().put("id", item.id).put("name", item.name).put("server", item.server).put("image", item.image);
	}
}
