// Stand-in for Glide 3's SimpleTarget.
package com.a.a.h.b;

import android.graphics.drawable.Drawable;

import com.a.a.h.a.c_2;

public abstract class g_2<Z> implements j<Z> {

	public g_2() {
	}

	@Override
	public abstract void a(Z resource, c_2<? super Z> transition);

	@Override
	public void a(Exception e, Drawable errorDrawable) {
	}
}
