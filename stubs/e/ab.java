// Stand-in for OkHttp 3's RequestBody (e.ab), handing on to okhttp3.RequestBody.
package e;

import java.io.File;

import okhttp3.RequestBody;

public abstract class ab {

	final RequestBody body;

	ab(RequestBody body) {
		this.body = body;
	}

	/** create(MediaType, File) */
	public static ab a(v type, File file) {
		return new ab(RequestBody.create(type == null ? null : type.type, file)) {
		};
	}
}
