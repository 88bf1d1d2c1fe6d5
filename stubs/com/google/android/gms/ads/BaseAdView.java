// Stand-in for the Mobile Ads banner views: an empty view that never loads an ad, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {

	public BaseAdView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(d_2 size) {
	}

	public void setAdListener(a_2 listener) {
	}

	/** loadAd: no ad is ever served here */
	public void a(c_2 request) {
	}
}
