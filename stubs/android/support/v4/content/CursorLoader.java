// Stand-in for the support library class android.support.v4.content.CursorLoader (compile skeleton).
package android.support.v4.content;
public class CursorLoader extends Loader<android.database.Cursor> {
  public CursorLoader(android.content.Context c, android.net.Uri u, String[] p, String s, String[] a, String o) { super(c); }
}
