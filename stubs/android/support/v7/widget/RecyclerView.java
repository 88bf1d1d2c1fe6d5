// Stand-in for the support library class android.support.v7.widget.RecyclerView (compile skeleton).
package android.support.v7.widget;
import android.content.Context; import android.graphics.Canvas; import android.graphics.Rect; import android.view.*;
public class RecyclerView extends ViewGroup {
  public RecyclerView(Context c) { super(c); }
  @Override protected void onLayout(boolean ch, int l, int t, int r, int b) {}
  public void setLayoutManager(LayoutManager m) {}
  public void setAdapter(Adapter a) {}
  public void addItemDecoration(ItemDecoration d) {}
  public void setItemAnimator(ItemAnimator a) {}
  public void smoothScrollToPosition(int p) {}
  public int getChildAdapterPosition(View v) { return -1; }
  public static abstract class LayoutManager {}
  public static abstract class ItemAnimator {}
  public static class State {}
  public static class LayoutParams extends ViewGroup.MarginLayoutParams { public LayoutParams(int w, int h) { super(w, h); } }
  public static abstract class ItemDecoration {
    public void onDrawOver(Canvas c, RecyclerView parent, State state) {}
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {}
  }
  public static abstract class ViewHolder {
    public final View itemView;
    public ViewHolder(View itemView) { this.itemView = itemView; }
    public final int getAdapterPosition() { return -1; }
  }
  public static abstract class Adapter<VH extends ViewHolder> {
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindViewHolder(VH holder, int position);
    public abstract int getItemCount();
    public final void notifyDataSetChanged() {}
  }
}
