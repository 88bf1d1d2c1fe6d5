// Stand-in for the support library class android.support.v4.view.MenuItemCompat (compile skeleton).
package android.support.v4.view;
import android.view.MenuItem; import android.view.View;
public final class MenuItemCompat {
  public static void a(MenuItem item, int actionEnum) {}
  public static MenuItem setActionView(MenuItem item, View view) { return item; }
}
