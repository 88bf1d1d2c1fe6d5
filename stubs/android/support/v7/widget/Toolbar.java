// Stand-in for the support library class android.support.v7.widget.Toolbar (compile skeleton).
package android.support.v7.widget;
public class Toolbar extends android.view.ViewGroup {
  public Toolbar(android.content.Context c) { super(c); }
  @Override protected void onLayout(boolean ch, int l, int t, int r, int b) {}
}
