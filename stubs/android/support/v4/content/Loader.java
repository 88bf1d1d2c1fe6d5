// Stand-in for the support Loader (android.support.v4.content.Loader): a handle on a framework android.content.Loader.
package android.support.v4.content;

public class Loader<D> {

	private final android.content.Loader<D> loader;

	public Loader(android.content.Loader<D> loader) {
		this.loader = loader;
	}

	/** The framework loader that does the work (run by the framework LoaderManager). */
	public android.content.Loader<D> framework() {
		return loader;
	}
}
