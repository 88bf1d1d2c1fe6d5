// Stand-in for the support library class android.support.v7.widget.LinearLayoutManager (compile skeleton).
package android.support.v7.widget;
public class LinearLayoutManager extends RecyclerView.LayoutManager {
  public LinearLayoutManager(android.content.Context c) {}
  public void setStackFromEnd(boolean b) {}
}
