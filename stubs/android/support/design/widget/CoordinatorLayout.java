// Stand-in for the support library class android.support.design.widget.CoordinatorLayout (compile skeleton).
package android.support.design.widget;
import android.view.*;
public class CoordinatorLayout extends ViewGroup {
  public CoordinatorLayout(android.content.Context c) { super(c); }
  @Override protected void onLayout(boolean ch, int l, int t, int r, int b) {}
  public static class d_2 extends ViewGroup.MarginLayoutParams { public d_2(int w, int h) { super(w, h); } }
  public static abstract class Behavior<V extends View> {
    public Behavior() {}
    public boolean a(CoordinatorLayout parent, V child, View directTargetChild, View target, int axes) { return false; }
    public void a(CoordinatorLayout parent, V child, View target, int dxC, int dyC, int dxU, int dyU) {}
  }
}
