// Stand-in for Glide 3's DiskCacheStrategy.
package com.a.a.d.b;

public enum b_2 {
	ALL
}
