// Stand-in for the support library class android.support.v4.b.q (compile skeleton).
package android.support.v4.b;
public class q extends r {
  public void a() {}
  public void a(int style, int theme) {}
  public void b(boolean cancelable) {}
}
