// Stand-in for the support ContextCompat (android.support.v4.content.d_2).
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class d_2 {

	/** getDrawable */
	public static Drawable a(Context context, int id) {
		return context.getDrawable(id);
	}
}
