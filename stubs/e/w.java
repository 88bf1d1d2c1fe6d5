// Stand-in for OkHttp 3's MultipartBody (e.w), handing on to okhttp3.MultipartBody.
package e;

import okhttp3.MultipartBody;

public final class w extends ab {

	private w(MultipartBody body) {
		super(body);
	}

	public static final class a_2 {

		private final MultipartBody.Builder builder = new MultipartBody.Builder();

		/** setType */
		public a_2 a(v type) {
			builder.setType(type.type);
			return this;
		}

		/** addFormDataPart(name, value) */
		public a_2 a(String name, String value) {
			builder.addFormDataPart(name, value);
			return this;
		}

		/** addFormDataPart(name, filename, body) */
		public a_2 a(String name, String filename, ab body) {
			builder.addFormDataPart(name, filename, body.body);
			return this;
		}

		/** build */
		public w a() {
			return new w(builder.build());
		}
	}
}
