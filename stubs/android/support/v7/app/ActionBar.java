// Stand-in for the support ActionBar (android.support.v7.app.ActionBar) over the framework android.app.ActionBar.
package android.support.v7.app;

import android.content.Context;

public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public Context getThemedContext() {
		return bar.getThemedContext();
	}
}
