// Stand-in for OkHttp 3's Response (e.ac), handing on to okhttp3.Response.
package e;

import okhttp3.Response;

public final class ac {

	private final Response response;

	ac(Response response) {
		this.response = response;
	}

	/** code */
	public int b() {
		return response.code();
	}

	/** isSuccessful */
	public boolean c() {
		return response.isSuccessful();
	}

	/** headers */
	public s f() {
		return new s(response.headers());
	}

	/** close: releases the body and its connection */
	public void close() {
		response.close();
	}

	/** body */
	public Body g() {
		return new Body(response.body());
	}

	@Override
	public String toString() {
		return response.toString();
	}
}
