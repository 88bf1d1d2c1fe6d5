// Stand-in for the support library class android.support.design.widget.TabLayout (compile skeleton).
package android.support.design.widget;
public class TabLayout extends android.widget.HorizontalScrollView {
  public interface b_2 { void a(e_2 tab); void b(e_2 tab); void c(e_2 tab); }
  public static final class e_2 { public int c() { return 0; } }
  public TabLayout(android.content.Context c) { super(c); }
  public int getSelectedTabPosition() { return 0; }
  public void a(b_2 l) {}
  public void setTabMode(int mode) {}
  public void setupWithViewPager(android.support.v4.view.ViewPager vp) {}
}
