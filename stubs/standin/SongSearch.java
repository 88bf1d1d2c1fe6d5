/*
 * Stand-in for TinyMusic's song search server and the audio file host it links to.
 * GET /songs/search?q=<term>&page=<n> answers a JSON page of the songs in stubs/standin/songs.txt whose
 * title, artist, album or genre hold every word of the term: {"total": <pages>, "songs": [...]}, each song with
 * a "url" back to this server. GET /songs/files/<file name> answers a small generated WAV with
 * Content-Length, or 404 when no stored song has that file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SongSearch implements HttpHandler {

	static final int PAGE_SIZE = 5;

	private final List<String[]> songs = new ArrayList<String[]>();

	private SongSearch() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/standin/songs.txt"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				songs.add(line.split("\\|"));
			}
		}
	}

	static void register(HttpServer http) throws IOException {
		SongSearch handler = new SongSearch();
		http.createContext("/songs/", handler);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/songs/search")) {
				search(exchange);
			} else if (path.startsWith("/songs/files/")) {
				file(exchange, path.substring("/songs/files/".length()));
			} else {
				StandInServer.send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			StandInServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void search(HttpExchange exchange) throws IOException {
		String term = "";
		int page = 1;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
			if (kv[0].equals("q")) {
				term = value.toLowerCase(Locale.US);
			} else if (kv[0].equals("page")) {
				page = Integer.parseInt(value);
			}
		}
		if (page < 1) {
			throw new IllegalArgumentException("page " + page);
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String[] song : songs) {
			String text = (song[0] + " " + song[1] + " " + song[2] + " " + song[3]).toLowerCase(Locale.US);
			boolean all = true;
			for (String word : term.split("\\s+")) {
				all &= text.contains(word);
			}
			if (all) {
				found.add(song);
			}
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/songs/files/";
		StringBuilder json = new StringBuilder("{\"total\": " + (found.size() + PAGE_SIZE - 1) / PAGE_SIZE + ", \"songs\": [");
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			String[] s = found.get(i);
			int seconds = Integer.parseInt(s[4]);
			json.append(i > (page - 1) * PAGE_SIZE ? ", " : "").append('{')
					.append(field("title", s[0])).append(", ").append(field("artist", s[1])).append(", ")
					.append(field("album", s[2])).append(", ")
					.append(field("duration", seconds / 60 + ":" + String.format("%02d", seconds % 60))).append(", ")
					.append(field("codec", s[5])).append(", ").append(field("bitrate", s[6] + " kbps")).append(", ")
					.append(field("fileName", s[7])).append(", ").append(field("url", base + s[7])).append('}');
		}
		StandInServer.send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String field(String name, String value) {
		return "\"" + name + "\": \"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private void file(HttpExchange exchange, String name) throws IOException {
		for (String[] song : songs) {
			if (song[7].equals(name) && song.length < 9) {
				StandInServer.send(exchange, 200, "audio/wav", wav());
				return;
			}
		}
		StandInServer.send(exchange, 404, "text/plain", new byte[0]);
	}

	/** One second of a 440 Hz tone, 8 kHz 8-bit mono PCM. */
	private static byte[] wav() {
		int rate = 8000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		le(out, 36 + rate, 4);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		le(out, 16, 4);
		le(out, 1, 2);
		le(out, 1, 2);
		le(out, rate, 4);
		le(out, rate, 4);
		le(out, 1, 2);
		le(out, 8, 2);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		le(out, rate, 4);
		for (int i = 0; i < rate; i++) {
			out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate)));
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i) & 0xff);
		}
	}
}
