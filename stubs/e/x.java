// Stand-in for OkHttp 3's OkHttpClient (e.x), handing on to okhttp3.OkHttpClient.
package e;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class x {

	private final OkHttpClient client;

	private x(OkHttpClient client) {
		this.client = client;
	}

	/** newCall */
	public Call a(aa request) {
		final okhttp3.Call call = client.newCall(request.request);
		return () -> new ac(call.execute());
	}

	public static final class a_2 {

		private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

		/** connectTimeout */
		public a_2 a(long timeout, TimeUnit unit) {
			builder.connectTimeout(timeout, unit);
			return this;
		}

		/** readTimeout */
		public a_2 b(long timeout, TimeUnit unit) {
			builder.readTimeout(timeout, unit);
			return this;
		}

		/** build */
		public x a() {
			return new x(builder.build());
		}
	}
}
