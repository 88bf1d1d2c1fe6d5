// Stand-in for the support library class android.support.v7.widget.GridLayoutManager (compile skeleton).
package android.support.v7.widget;
public class GridLayoutManager extends LinearLayoutManager {
  public GridLayoutManager(android.content.Context c, int spanCount) { super(c); }
  public void setSpanSizeLookup(SpanSizeLookup l) {}
  public static abstract class SpanSizeLookup { public abstract int getSpanSize(int position); }
}
