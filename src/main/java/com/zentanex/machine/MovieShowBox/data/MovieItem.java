package com.zentanex.machine.MovieShowBox.data;

import org.json.JSONObject;

/** One movie of the catalogue, as listed in a page and passed to the detail screen. */
public class MovieItem {
	public String id;
	public String name;
	public String server;
	public String image;

	/** Reads {id, name, server, image}, the form of the catalogue pages and of saved favorites. */
	public static MovieItem fromJson(JSONObject o) {
		MovieItem item = new MovieItem();
		item.id = o.optString("id");
		item.name = o.optString("name");
		item.server = o.optString("server");
		item.image = o.optString("image");
		return item;
	}
}
