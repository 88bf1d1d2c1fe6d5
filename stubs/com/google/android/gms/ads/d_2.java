// Stand-in for Mobile Ads' AdSize.
package com.google.android.gms.ads;

public final class d_2 {

	/** SMART_BANNER */
	public static final d_2 g = new d_2(-1, -2);

	public d_2(int width, int height) {
	}
}
