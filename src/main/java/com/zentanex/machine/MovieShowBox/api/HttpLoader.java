package com.zentanex.machine.MovieShowBox.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a URL off the main thread and hands the body to its handler on the main thread. Only the
 * latest request of a loader is answered: a response to an earlier one is dropped.
 */
public class HttpLoader {

	public interface ResponseHandler {
		void onSuccess(String body);

		void onFailure(Exception error);
	}

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int latest;
	private boolean loading;

	public void load(final String url, final ResponseHandler handler) {
		final int request = ++latest;
		loading = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				Exception error = null;
				try {
					body = get(url);
				} catch (Exception e) {
					error = e;
				}
				final String result = body;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (request != latest) {
							return;
						}
						loading = false;
						if (failure == null) {
							handler.onSuccess(result);
						} else {
							handler.onFailure(failure);
						}
					}
				});
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
