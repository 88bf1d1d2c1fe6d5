// Stand-in for the support SimpleCursorAdapter's obfuscated name (android.support.v4.widget.x) over android.widget.SimpleCursorAdapter.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public class x extends android.widget.SimpleCursorAdapter {

	public x(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, FLAG_AUTO_REQUERY);
	}
}
