// Stand-in for the support library class android.support.v4.view.ViewPager (compile skeleton).
package android.support.v4.view;
public class ViewPager extends android.view.ViewGroup {
  public ViewPager(android.content.Context c) { super(c); }
  @Override protected void onLayout(boolean ch, int l, int t, int r, int b) {}
  public void setAdapter(PagerAdapter a) {}
  public void setOffscreenPageLimit(int n) {}
}
