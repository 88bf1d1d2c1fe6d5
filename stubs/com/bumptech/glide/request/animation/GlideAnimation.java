// Stand-in for Glide 3's GlideAnimation (no animations here).
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
