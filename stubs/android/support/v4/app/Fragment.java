// Stand-in for the support Fragment (android.support.v4.app.Fragment): an android.app.DialogFragment whose framework callbacks the app overrides.
package android.support.v4.app;

/**
 * Hosted like any framework fragment (getFragmentManager() of the activity, or getChildFragmentManager() for children).
 * It shows itself as a dialog only when added without a container, as DialogFragment does.
 */
public class Fragment extends android.app.DialogFragment {

	/**
	 * Each call wraps anew, while the library returns one manager.
	 */
	@Override
	public LoaderManager getLoaderManager() {
		return new LoaderManager(super.getLoaderManager());
	}
}
