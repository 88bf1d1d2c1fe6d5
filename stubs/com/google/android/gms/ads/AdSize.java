// Stand-in for Mobile Ads' AdSize.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	public AdSize(int width, int height) {
	}
}
