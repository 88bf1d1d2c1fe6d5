// Stand-in for the support library class android.support.v7.view.b_2 (compile skeleton).
package android.support.v7.view;
import android.view.*;
public abstract class b_2 extends ActionMode {
  public interface a_2 {
    boolean a(b_2 mode, Menu menu);
    boolean b(b_2 mode, Menu menu);
    boolean a(b_2 mode, MenuItem item);
    void a(b_2 mode);
  }
}
