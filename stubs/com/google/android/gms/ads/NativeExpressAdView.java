// Stand-in for Mobile Ads' NativeExpressAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {

	public NativeExpressAdView(Context context) {
		super(context);
	}
}
