// Stand-in for the support library class android.support.v7.app.AlertDialog (compile skeleton).
package android.support.v7.app;
import android.content.Context; import android.content.DialogInterface;
public class AlertDialog extends android.app.Dialog {
  protected AlertDialog(Context c) { super(c); }
  public static class Builder {
    public Builder(Context c) {}
    public Builder a(CharSequence title) { return this; }
    public Builder a(int iconId) { return this; }
    public Builder setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener l) { return this; }
    public AlertDialog b() { return null; }
  }
}
