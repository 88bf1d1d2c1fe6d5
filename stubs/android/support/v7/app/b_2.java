// Stand-in for the support library class android.support.v7.app.b_2 (compile skeleton).
package android.support.v7.app;
public class b_2 extends android.support.v4.app.FragmentActivity {
  public android.support.v7.view.b_2 b(android.support.v7.view.b_2.a_2 cb) { return null; }
  public android.support.v7.view.b b(android.support.v7.view.b.a cb) { return null; }
  public android.support.v7.view.ActionMode b(android.support.v7.view.ActionMode.Callback cb) { return null; }
  public void a(android.support.v7.widget.Toolbar t) {}
  public ActionBar g() { return null; }
}
