// Stand-in for the support library class android.support.v7.app.c_2 (compile skeleton).
package android.support.v7.app;
public class c_2 implements android.support.v4.widget.DrawerLayout.DrawerListener {
  public c_2(android.app.Activity a, android.support.v4.widget.DrawerLayout d, android.support.v7.widget.Toolbar t, int open, int close) {}
  public void a() {}
}
