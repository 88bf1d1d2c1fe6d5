// Stand-in for the support library class android.support.v4.widget.SimpleCursorAdapter (compile skeleton).
package android.support.v4.widget;
import android.content.Context; import android.database.Cursor;
public class SimpleCursorAdapter extends android.widget.SimpleCursorAdapter {
  public SimpleCursorAdapter(Context c, int layout, Cursor cur, String[] from, int[] to) { super(c, layout, cur, from, to, 0); }
  public SimpleCursorAdapter(Context c, int layout, Cursor cur, String[] from, int[] to, int flags) { super(c, layout, cur, from, to, flags); }
}
