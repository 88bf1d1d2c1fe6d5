// Stand-in for OkHttp 3's ResponseBody, handing on to okhttp3.ResponseBody.
package e;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class Body {

	private final ResponseBody body;

	Body(ResponseBody body) {
		this.body = body;
	}

	/** string(): reads the whole body and closes it */
	public String d() throws IOException {
		return body.string();
	}
}
