// Stand-in for Mobile Ads' AdListener.
package com.google.android.gms.ads;

public abstract class a_2 {

	/** onAdClosed */
	public void a() {
	}

	/** onAdFailedToLoad */
	public void a(int errorCode) {
	}

	/** onAdLoaded */
	public void b() {
	}

	/** onAdOpened */
	public void c() {
	}

	/** onAdLeftApplication */
	public void d() {
	}
}
