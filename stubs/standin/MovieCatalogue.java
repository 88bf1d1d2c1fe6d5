/*
 * Stand-in for the outside movie catalogue server and its poster host: category, genre and search pages
 * (JSON, a genre list with "All" first, then the items), a movie's detail as HTML info and description,
 * and posters as small solid-colour PNGs drawn here. Its data is read from stubs/standin/movies.txt.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

final class MovieCatalogue implements HttpHandler {

	private final Map<String, String> categories = new LinkedHashMap<>();
	private final Map<String, String> genres = new LinkedHashMap<>();
	private final List<String[]> movies = new ArrayList<>();

	MovieCatalogue(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("category")) {
				categories.put(f[1], f[2]);
			} else if (f[0].equals("genre")) {
				genres.put(f[1], f[2]);
			} else if (f[0].equals("movie")) {
				// id, server, category, genre ids, year, name, description
				movies.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6], f[7]});
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/movies/poster/")) {
				StandInServer.send(ex, 200, "image/png", poster(path.substring(15).replace(".png", "")));
			} else if (path.equals("/movies/detail")) {
				String[] m = find(q.get("id"));
				if (m == null) {
					StandInServer.send(ex, 404, "text/plain", "no such movie".getBytes(StandardCharsets.UTF_8));
					return;
				}
				List<String> names = new ArrayList<>();
				for (String g : m[3].split(",")) {
					names.add(genres.get(g));
				}
				String info = "<b>Year:</b> " + m[4] + "<br/><b>Genre:</b> " + String.join(", ", names)
						+ "<br/><b>Category:</b> " + categories.get(m[2]);
				json(ex, "{\"info\":" + str(info) + ",\"description\":" + str("<p>" + m[6] + "</p>") + "}");
			} else if (path.equals("/movies/category") || path.equals("/movies/genre")) {
				// the "all genres" id is "" for category pages and "0" for genre pages, and comes first
				String all = path.endsWith("genre") ? "0" : "";
				String cat = q.getOrDefault("cat", "");
				String genre = q.getOrDefault("genre", all);
				List<String[]> inCategory = new ArrayList<>();
				TreeSet<Integer> present = new TreeSet<>();
				for (String[] m : movies) {
					if (cat.isEmpty() || cat.equals(m[2])) {
						inCategory.add(m);
						for (String g : m[3].split(",")) {
							present.add(Integer.parseInt(g));
						}
					}
				}
				StringBuilder sb = new StringBuilder("{\"genres\":[{\"id\":" + str(all) + ",\"name\":\"All\"}");
				for (int g : present) {
					sb.append(",{\"id\":").append(str("" + g)).append(",\"name\":").append(str(genres.get("" + g))).append('}');
				}
				List<String[]> hits = new ArrayList<>();
				for (String[] m : inCategory) {
					if (genre.equals(all) || ("," + m[3] + ",").contains("," + genre + ",")) {
						hits.add(m);
					}
				}
				json(ex, sb.append("],").append(items(ex, hits, q)).append('}').toString());
			} else if (path.equals("/movies/search")) {
				String word = q.getOrDefault("q", "").toLowerCase();
				List<String[]> hits = new ArrayList<>();
				for (String[] m : movies) {
					if (!word.isEmpty() && m[5].toLowerCase().contains(word)) {
						hits.add(m);
					}
				}
				json(ex, "{" + items(ex, hits, q) + "}");
			} else {
				StandInServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			StandInServer.send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** "items":[...] holding the requested page (1-based) of the given size. */
	private String items(HttpExchange ex, List<String[]> hits, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int limit = Integer.parseInt(q.getOrDefault("limit", "32"));
		String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/movies/poster/";
		StringBuilder sb = new StringBuilder("\"items\":[");
		for (int i = (page - 1) * limit; i >= 0 && i < hits.size() && i < page * limit; i++) {
			String[] m = hits.get(i);
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(str(m[0]))
					.append(",\"name\":").append(str(m[5])).append(",\"server\":").append(str(m[1]))
					.append(",\"image\":").append(str(base + m[0] + ".png")).append('}');
		}
		return sb.append(']').toString();
	}

	private String[] find(String id) {
		for (String[] m : movies) {
			if (m[0].equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** A poster: one solid colour, chosen from the movie id. */
	private static byte[] poster(String id) throws IOException {
		BufferedImage img = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id.hashCode() % 12) / 12f, 0.6f, 0.8f);
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 60; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		StandInServer.send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
