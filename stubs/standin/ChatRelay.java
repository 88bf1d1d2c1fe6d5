/*
 * Stand-in for the chat's outside servers. The relay listens on a TCP port of its own on loopback
 * (one JSON object a line, with its "event"): it pairs strangers per topic, forwards their messages
 * and answers status "sent" / "delivery". The upload is part of the HTTP server: POST /upload takes
 * the multipart "messageid" and "post_image", answers {messageid, filename}, and GET /uploads/<name>
 * serves the file back. Files and pairs are held in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatRelay {

	private static final List<Peer> waiting = new ArrayList<>();
	private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private static ServerSocket relay;

	private ChatRelay() {
	}

	/** Adds the upload paths to the HTTP server and starts the relay on chatPort once per process. */
	public static synchronized void register(HttpServer http, int chatPort) throws IOException {
		http.createContext("/upload", ChatRelay::upload);
		http.createContext("/uploads/", ChatRelay::serve);
		if (relay == null) {
			relay = new ServerSocket(chatPort, 50, InetAddress.getLoopbackAddress());
			Thread accept = new Thread(() -> {
				while (true) {
					try {
						Peer peer = new Peer(relay.accept());
						Thread reader = new Thread(peer::run);
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						return;
					}
				}
			});
			accept.setDaemon(true);
			accept.start();
		}
	}

	/** Closes the relay's port; paired clients keep their connections until they leave. */
	public static synchronized void stop() {
		try {
			if (relay != null) {
				relay.close();
			}
		} catch (IOException e) {
			// already closed
		}
		relay = null;
	}

	private static void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		String messageId = null;
		byte[] image = null;
		if ("POST".equals(exchange.getRequestMethod()) && at >= 0) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// ISO-8859-1 keeps one char a byte, so part offsets are byte offsets
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delimiter = "--" + type.substring(at + 9).replace("\"", "");
			for (int start = text.indexOf(delimiter); start >= 0; ) {
				int next = text.indexOf(delimiter, start + delimiter.length());
				int head = text.indexOf("\r\n\r\n", start);
				if (next < 0 || head < 0 || head > next) {
					break;
				}
				String headers = text.substring(start, head);
				String value = text.substring(head + 4, next - 2);
				if (headers.contains("name=\"messageid\"")) {
					messageId = value.trim();
				} else if (headers.contains("name=\"post_image\"")) {
					image = value.getBytes(StandardCharsets.ISO_8859_1);
				}
				start = next;
			}
		}
		if (messageId == null || !messageId.matches("\\d+") || image == null || image.length == 0) {
			StandInServer.send(exchange, 400, "text/plain", "messageid and post_image are required".getBytes(StandardCharsets.UTF_8));
			return;
		}
		// the name is the server's own: the part's filename and type do not tell the format
		String name = UUID.randomUUID() + ".jpg";
		files.put(name, image);
		String json = "{\"messageid\":" + messageId + ",\"filename\":\"" + name + "\"}";
		StandInServer.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void serve(HttpExchange exchange) throws IOException {
		byte[] file = files.get(exchange.getRequestURI().getPath().substring("/uploads/".length()));
		if (file == null) {
			StandInServer.send(exchange, 404, "text/plain", new byte[0]);
		} else {
			StandInServer.send(exchange, 200, "image/jpeg", file);
		}
	}

	/** One connected client: its topic while waiting, its partner while chatting. */
	private static final class Peer {
		final Socket socket;
		final PrintWriter out;
		String topic;
		Peer partner;

		Peer(Socket socket) throws IOException {
			this.socket = socket;
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		}

		void run() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					try {
						handle(new JSONObject(line));
					} catch (JSONException e) {
						// a line that is no JSON object is skipped
					}
				}
			} catch (IOException e) {
				// the client went away
			}
			synchronized (ChatRelay.class) {
				leave();
			}
		}

		void handle(JSONObject json) throws JSONException {
			String event = json.optString("event");
			synchronized (ChatRelay.class) {
				if (event.equals("search")) {
					leave();
					topic = json.isNull("topic") ? null : json.getString("topic");
					for (Peer other : waiting) {
						if (topic == null || other.topic == null || topic.equals(other.topic)) {
							waiting.remove(other);
							partner = other;
							other.partner = this;
							send("matched", new JSONObject());
							other.send("matched", new JSONObject());
							return;
						}
					}
					waiting.add(this);
				} else if (event.equals("leave")) {
					leave();
				} else if (partner != null && event.equals("message")) {
					partner.send("message", json);
					// an image is reported by its upload; "sent" is for text (status 1 marks a failed image)
					if (json.getInt("type") == 0) {
						send("status", new JSONObject().put("messageid", json.get("id")).put("type", "sent"));
					}
				} else if (partner != null && event.equals("ack")) {
					partner.send("status", new JSONObject().put("messageid", json.get("id")).put("type", "delivery"));
				} else if (partner != null && event.equals("stop_typing")) {
					partner.send("stop_typing", new JSONObject());
				}
			}
		}

		void leave() {
			waiting.remove(this);
			if (partner != null) {
				partner.partner = null;
				partner.send("partner_left", new JSONObject());
				partner = null;
			}
		}

		void send(String event, JSONObject json) {
			try {
				out.println(json.put("event", event));
			} catch (JSONException e) {
				// "event" is a valid name
			}
		}
	}
}
