// Stand-in for the support Fragment under its real name (android.support.v4.app.Fragment): r with the real-name callbacks.
package android.support.v4.app;

import android.os.Bundle;

/** Real-name callbacks (onCreateView, onCreateOptionsMenu, onConfigurationChanged) come straight from the framework. */
public class Fragment extends android.support.v4.b.r {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	/** onActivityCreated */
	public void d(Bundle savedInstanceState) {
	}
}
