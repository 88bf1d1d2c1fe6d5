// Stand-in for Universal Image Loader's FailReason.
package com.d.a.b.a;

public class b_2 {

	private final Throwable cause;

	public b_2(Throwable cause) {
		this.cause = cause;
	}

	@Override
	public String toString() {
		return String.valueOf(cause);
	}
}
