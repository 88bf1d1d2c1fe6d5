// Stand-in for Mobile Ads' NativeExpressAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class j extends BaseAdView {

	public j(Context context) {
		super(context);
	}
}
