package com.zentanex.machine.MovieShowBox.data;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Saved favorites: a JSON array of {id, name, server, image} under the key "items" of the shared
 * preferences "favorites".
 */
public final class FavoritesStore {

	private FavoritesStore() {
	}

	/** The saved favorites, or null when there is no context or the stored list cannot be read. */
	public static ArrayList<MovieItem> getFavorites(Context context) {
		if (context == null) {
			return null;
		}
		String stored = context.getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("items", "[]");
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
}
