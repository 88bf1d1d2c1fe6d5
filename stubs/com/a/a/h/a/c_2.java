// Stand-in for Glide 3's GlideAnimation (no animations here).
package com.a.a.h.a;

public interface c_2<R> {
}
