// Stand-in for Mobile Ads' AdView (banner).
package com.google.android.gms.ads;

import android.content.Context;

public final class e_2 extends BaseAdView {

	public e_2(Context context) {
		super(context);
	}
}
