// Stand-in for the support library class android.support.v4.app.LoaderManager (compile skeleton).
package android.support.v4.app;
import android.os.Bundle; import android.support.v4.content.Loader;
public abstract class LoaderManager {
  public interface LoaderCallbacks<D> {
    Loader<D> onCreateLoader(int id, Bundle args);
    void onLoadFinished(Loader<D> loader, D data);
    void onLoaderReset(Loader<D> loader);
  }
  public abstract <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> cb);
  public abstract <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> cb);
}
