// Stand-in for the support ActionBar (android.support.v7.app.ActionBar) over the framework android.app.ActionBar.
package android.support.v7.app;

import android.content.Context;

public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** setDisplayHomeAsUpEnabled */
	public void b(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** getThemedContext */
	public Context g() {
		return bar.getThemedContext();
	}
}
