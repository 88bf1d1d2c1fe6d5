// Stand-in for the support library class android.support.v4.widget.x (compile skeleton).
package android.support.v4.widget;
import android.content.Context; import android.database.Cursor;
public class x extends android.widget.SimpleCursorAdapter {
  public x(Context c, int layout, Cursor cur, String[] from, int[] to) { super(c, layout, cur, from, to, 0); }
}
