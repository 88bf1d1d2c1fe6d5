// Stand-in for the support library class android.support.v7.app.e_2 (compile skeleton).
package android.support.v7.app;
import android.content.Context; import android.content.DialogInterface;
public class e_2 extends android.app.Dialog {
  protected e_2(Context c) { super(c); }
  public static class a_2 {
    public a_2(Context c) {}
    public a_2 a(CharSequence title) { return this; }
    public a_2 b(CharSequence message) { return this; }
    public a_2 a(CharSequence text, DialogInterface.OnClickListener l) { return this; }
    public a_2 b(CharSequence text, DialogInterface.OnClickListener l) { return this; }
    public a_2 a(int iconId) { return this; }
    public e_2 c() { return null; }
  }
}
