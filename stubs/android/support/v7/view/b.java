// Stand-in for the support library class android.support.v7.view.b (compile skeleton).
package android.support.v7.view;
import android.view.*;
public abstract class b extends ActionMode {
  public interface a {
    boolean a(b mode, Menu menu);
    boolean b(b mode, Menu menu);
    boolean a(b mode, MenuItem item);
    void a(b mode);
  }
}
