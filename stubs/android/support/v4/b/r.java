// Stand-in for the support library class android.support.v4.b.r (compile skeleton).
package android.support.v4.b;
import android.app.Activity; import android.content.Context; import android.content.Intent; import android.content.res.Resources;
import android.os.Bundle; import android.view.*;
public class r {
  public r() {}
  public View a(LayoutInflater i, ViewGroup c, Bundle b) { return null; }
  public void a(Context c) {}
  public void a(Activity a) {}
  public void a(Bundle b) {}
  public void a(View v, Bundle b) {}
  public void a(int requestCode, int resultCode, Intent data) {}
  public void a(Menu m, MenuInflater i) {}
  public boolean a(MenuItem i) { return false; }
  public void a(Intent i) {}
  public void d() {}
  public void f() {}
  public void v() {}
  public void x() {}
  public void g(Bundle args) {}
  public Bundle i() { return null; }
  public Context j() { return null; }
  public android.support.v4.app.FragmentActivity k() { return null; }
  public Resources l() { return null; }
  public w n() { return null; }
  public boolean o() { return false; }
  public ah t() { return null; }
  public void f(boolean hasMenu) {}
}
