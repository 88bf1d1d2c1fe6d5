// Stand-in for the support SimpleCursorAdapter (android.support.v4.widget.SimpleCursorAdapter) over android.widget.SimpleCursorAdapter.
// As in the library, the constructor without flags requeries its cursor when the data changes.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public class SimpleCursorAdapter extends android.widget.SimpleCursorAdapter {

	public SimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, FLAG_AUTO_REQUERY);
	}

	public SimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
