// Stand-in for OkHttp 3's Request (e.aa), handing on to okhttp3.Request.
package e;

import okhttp3.Request;

public final class aa {

	final Request request;

	private aa(Request request) {
		this.request = request;
	}

	public static class a_2 {

		private final Request.Builder builder = new Request.Builder();

		/** url */
		public a_2 a(String url) {
			builder.url(url);
			return this;
		}

		/** post */
		public a_2 a(ab body) {
			builder.post(body.body);
			return this;
		}

		/** build */
		public aa a() {
			return new aa(builder.build());
		}
	}
}
