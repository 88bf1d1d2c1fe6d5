// Stand-in for the support DialogFragment (android.support.v4.b.q): the obfuscated names over android.app.DialogFragment (see android.support.v4.app.Fragment).
package android.support.v4.b;

/** Shown with the framework show(getFragmentManager(), tag), or added to a container as a plain fragment. */
public class q extends android.support.v4.app.Fragment {

	/** dismiss */
	public void a() {
		dismiss();
	}

	/** setStyle */
	public void a(int style, int theme) {
		setStyle(style, theme);
	}

	/** setCancelable */
	public void b(boolean cancelable) {
		setCancelable(cancelable);
	}
}
