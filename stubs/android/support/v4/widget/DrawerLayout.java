// Stand-in for the support library class android.support.v4.widget.DrawerLayout (compile skeleton).
package android.support.v4.widget;
public class DrawerLayout extends android.view.ViewGroup {
  public interface DrawerListener {}
  public DrawerLayout(android.content.Context c) { super(c); }
  @Override protected void onLayout(boolean ch, int l, int t, int r, int b) {}
  public void a(DrawerListener l) {}
}
