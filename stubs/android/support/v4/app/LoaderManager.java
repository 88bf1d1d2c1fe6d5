// Stand-in for the support LoaderManager (android.support.v4.app.LoaderManager) over the framework android.app.LoaderManager.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class LoaderManager extends android.app.LoaderManager {

	private final android.app.LoaderManager manager;

	public LoaderManager(android.app.LoaderManager manager) {
		this.manager = manager;
	}

	public interface LoaderCallbacks<D> {
		Loader<D> onCreateLoader(int id, Bundle args);

		void onLoadFinished(Loader<D> loader, D data);

		void onLoaderReset(Loader<D> loader);
	}

	public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> cb) {
		Bridge<D> bridge = new Bridge<D>(cb);
		return bridge.wrap(manager.initLoader(id, args, bridge));
	}

	public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> cb) {
		Bridge<D> bridge = new Bridge<D>(cb);
		return bridge.wrap(manager.restartLoader(id, args, bridge));
	}

	/** Framework callbacks handing on to the support ones with the support loader. */
	private static final class Bridge<D> implements android.app.LoaderManager.LoaderCallbacks<D> {
		private final LoaderCallbacks<D> cb;
		private Loader<D> loader;

		Bridge(LoaderCallbacks<D> cb) {
			this.cb = cb;
		}

		@Override
		public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
			loader = cb.onCreateLoader(id, args);
			return loader == null ? null : loader.framework();
		}

		/** The support loader for a framework one (a loader kept from an earlier call gets a new wrapper). */
		Loader<D> wrap(android.content.Loader<D> framework) {
			if (framework == null) {
				return null;
			}
			// When the framework keeps a loader from an earlier call, onCreateLoader is skipped,
			// so the callbacks get a new plain Loader and not the object the app built, while the
			// library hands back that same loader.
			if (loader == null || loader.framework() != framework) {
				loader = new Loader<D>(framework);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(android.content.Loader<D> loader, D data) {
			cb.onLoadFinished(wrap(loader), data);
		}

		@Override
		public void onLoaderReset(android.content.Loader<D> loader) {
			cb.onLoaderReset(wrap(loader));
		}
	}

	// the framework's own calls

	@Override
	public <D> android.content.Loader<D> initLoader(int id, Bundle args, android.app.LoaderManager.LoaderCallbacks<D> cb) {
		return manager.initLoader(id, args, cb);
	}

	@Override
	public <D> android.content.Loader<D> restartLoader(int id, Bundle args, android.app.LoaderManager.LoaderCallbacks<D> cb) {
		return manager.restartLoader(id, args, cb);
	}

	@Override
	public void destroyLoader(int id) {
		manager.destroyLoader(id);
	}

	@Override
	public <D> android.content.Loader<D> getLoader(int id) {
		return manager.getLoader(id);
	}

	@Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		manager.dump(prefix, fd, writer, args);
	}
}
