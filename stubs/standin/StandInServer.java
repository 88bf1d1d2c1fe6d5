/*
 * Stand-in for the app's outside servers (movie catalogue, song search and audio files, chat relay,
 * image upload): one small HTTP server on loopback, its data in memory from the files in stubs/standin/.
 * Its base URL is the string resource server_url. Start it by itself as the README says.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StandInServer {

	public static final int PORT = 8089;

	private static HttpServer server;

	private StandInServer() {
	}

	/** Starts the server once per process; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		// each outside server registers its paths here
		SongSearch.register(http);
		ChatRelay.register(http, PORT + 1);
		http.createContext("/movies/", new MovieCatalogue("stubs/standin/movies.txt"));
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		server = http;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		ChatRelay.stop();
	}

	/** Answers with the body, of the given content type; an empty body is sent without one. */
	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT);
	}
}
