// Stand-in for OkHttp 3's Headers (e.s), handing on to okhttp3.Headers.
package e;

import okhttp3.Headers;

public final class s {

	private final Headers headers;

	s(Headers headers) {
		this.headers = headers;
	}

	/** size */
	public int a() {
		return headers.size();
	}

	/** name(i) */
	public String a(int index) {
		return headers.name(index);
	}

	/** value(i) */
	public String b(int index) {
		return headers.value(index);
	}
}
