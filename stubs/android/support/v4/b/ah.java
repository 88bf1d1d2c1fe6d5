// Stand-in for the support library class android.support.v4.b.ah (compile skeleton).
package android.support.v4.b;
import android.os.Bundle; import android.support.v4.content.Loader;
public abstract class ah {
  public interface a_2<D> {
    Loader<D> a(int id, Bundle args);
    void a(Loader<D> loader, D data);
    void a(Loader<D> loader);
  }
  public abstract <D> Loader<D> a(int id, Bundle args, a_2<D> cb);
  public abstract <D> Loader<D> b(int id, Bundle args, a_2<D> cb);
}
