// Stand-in for the support ActionMode (android.support.v7.view.ActionMode) and its Callback, over the framework action mode.
package android.support.v7.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode {

	private final Callback callback;
	private android.view.ActionMode mode;

	/**
	 * Built from a callback here, while the library's ActionMode is abstract and made by
	 * startSupportActionMode.
	 */
	public ActionMode(Callback callback) {
		this.callback = callback;
	}

	/** Starts mode on activity (the framework startActionMode); null if none started. */
	public static ActionMode start(Activity activity, final ActionMode mode) {
		android.view.ActionMode started = activity.startActionMode(new android.view.ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
				mode.mode = m;
				return mode.callback.onCreateActionMode(mode, menu);
			}

			@Override
			public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
				return mode.callback.onPrepareActionMode(mode, menu);
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
				return mode.callback.onActionItemClicked(mode, item);
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode m) {
				mode.callback.onDestroyActionMode(mode);
			}
		});
		return started == null ? null : mode;
	}

	public MenuInflater getMenuInflater() {
		return mode.getMenuInflater();
	}

	public void setTitle(CharSequence title) {
		mode.setTitle(title);
	}

	public void finish() {
		mode.finish();
	}

	public interface Callback {
		boolean onCreateActionMode(ActionMode mode, Menu menu);

		boolean onPrepareActionMode(ActionMode mode, Menu menu);

		boolean onActionItemClicked(ActionMode mode, MenuItem item);

		void onDestroyActionMode(ActionMode mode);
	}
}
