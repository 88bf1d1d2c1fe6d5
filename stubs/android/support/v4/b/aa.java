// Stand-in for the support library class android.support.v4.b.aa (compile skeleton).
package android.support.v4.b;
public abstract class aa extends android.support.v4.view.PagerAdapter {
  public aa(w fm) {}
  public abstract r a(int position);
  public abstract int b();
  public CharSequence c(int position) { return null; }
}
