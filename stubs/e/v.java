// Stand-in for OkHttp 3's MediaType (e.v), handing on to okhttp3.MediaType.
package e;

import okhttp3.MediaType;

public final class v {

	final MediaType type;

	private v(MediaType type) {
		this.type = type;
	}

	/** parse; null when the string is not a media type */
	public static v a(String string) {
		MediaType type = MediaType.parse(string);
		return type == null ? null : new v(type);
	}
}
