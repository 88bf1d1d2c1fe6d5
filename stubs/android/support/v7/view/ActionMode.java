// Stand-in for the support ActionMode (android.support.v7.view.ActionMode): one base over the framework action mode for all three names.
package android.support.v7.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode {

	private final Object callback;
	private android.view.ActionMode mode;

	public ActionMode(Callback callback) {
		this.callback = callback;
	}

	ActionMode(Object callback) {
		this.callback = callback;
	}

	/** Starts mode on activity (the framework startActionMode); null if none started. */
	public static <M extends ActionMode> M start(Activity activity, final M mode) {
		android.view.ActionMode started = activity.startActionMode(new android.view.ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
				((ActionMode) mode).mode = m;
				return mode.onCreate(menu);
			}

			@Override
			public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
				return mode.onPrepare(menu);
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
				return mode.onClick(item);
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode m) {
				mode.onDestroy();
			}
		});
		return started == null ? null : mode;
	}

	// each name's callback type is called from these

	boolean onCreate(Menu menu) {
		return ((Callback) callback).a(this, menu);
	}

	boolean onPrepare(Menu menu) {
		return ((Callback) callback).b(this, menu);
	}

	boolean onClick(MenuItem item) {
		return ((Callback) callback).onActionItemClicked(this, item);
	}

	void onDestroy() {
		((Callback) callback).onDestroyActionMode(this);
	}

	Object callback() {
		return callback;
	}

	/** getMenuInflater */
	public MenuInflater a() {
		return mode.getMenuInflater();
	}

	public MenuInflater getMenuInflater() {
		return a();
	}

	/** setTitle */
	public void b(CharSequence title) {
		mode.setTitle(title);
	}

	/** finish */
	public void c() {
		mode.finish();
	}

	public interface Callback {
		// The app spells create/prepare both ways; the host calls a(..)/b(..), which fall through to the real names.
		default boolean a(ActionMode mode, Menu menu) {
			return onCreateActionMode(mode, menu);
		}

		default boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		default boolean b(ActionMode mode, Menu menu) {
			return onPrepareActionMode(mode, menu);
		}

		default boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		boolean onActionItemClicked(ActionMode mode, MenuItem item);

		void onDestroyActionMode(ActionMode mode);
	}
}
