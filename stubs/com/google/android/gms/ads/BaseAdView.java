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

	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** no ad is ever served here */
	public void loadAd(AdRequest request) {
	}
}
