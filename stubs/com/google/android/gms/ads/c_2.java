// Stand-in for Mobile Ads' AdRequest and its Builder.
package com.google.android.gms.ads;

public final class c_2 {

	private c_2() {
	}

	public static final class a_2 {

		/** addTestDevice */
		public a_2 b(String deviceId) {
			return this;
		}

		/** build */
		public c_2 a() {
			return new c_2();
		}
	}
}
