// Stand-in for the support library class android.support.design.widget.FloatingActionButton (compile skeleton).
package android.support.design.widget;
public class FloatingActionButton extends android.widget.ImageButton {
  public FloatingActionButton(android.content.Context c) { super(c); }
  public void a() {}
  public void b() {}
  public static class Behavior extends CoordinatorLayout.Behavior<FloatingActionButton> { public Behavior() {} }
}
