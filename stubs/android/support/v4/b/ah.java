// Stand-in for the support LoaderManager (android.support.v4.b.ah), handing on to android.support.v4.app.LoaderManager.
package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public class ah {

	private final LoaderManager manager;

	ah(android.app.LoaderManager manager) {
		this.manager = new LoaderManager(manager);
	}

	/** LoaderCallbacks */
	public interface a_2<D> {
		/** onCreateLoader */
		Loader<D> a(int id, Bundle args);

		/** onLoadFinished */
		void a(Loader<D> loader, D data);

		/** onLoaderReset */
		void a(Loader<D> loader);
	}

	/** initLoader */
	public <D> Loader<D> a(int id, Bundle args, a_2<D> cb) {
		return manager.initLoader(id, args, callbacks(cb));
	}

	/** restartLoader */
	public <D> Loader<D> b(int id, Bundle args, a_2<D> cb) {
		return manager.restartLoader(id, args, callbacks(cb));
	}

	private static <D> LoaderManager.LoaderCallbacks<D> callbacks(final a_2<D> cb) {
		return new LoaderManager.LoaderCallbacks<D>() {
			@Override
			public Loader<D> onCreateLoader(int id, Bundle args) {
				return cb.a(id, args);
			}

			@Override
			public void onLoadFinished(Loader<D> loader, D data) {
				cb.a(loader, data);
			}

			@Override
			public void onLoaderReset(Loader<D> loader) {
				cb.a(loader);
			}
		};
	}
}
