// Stand-in for the support library class android.support.v4.view.s (compile skeleton).
package android.support.v4.view;
import android.view.MenuItem; import android.view.View;
public final class s {
  public interface e_2 { boolean a(MenuItem item); boolean b(MenuItem item); }
  public static View a(MenuItem item) { return null; }
  public static MenuItem a(MenuItem item, e_2 l) { return item; }
  public static boolean b(MenuItem item) { return false; }
  public static boolean c(MenuItem item) { return false; }
}
