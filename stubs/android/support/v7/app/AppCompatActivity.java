// Stand-in for the support AppCompatActivity (android.support.v7.app.AppCompatActivity): a framework Activity with its own action bar and action modes.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

/**
 * The bar is the window's framework action bar; setSupportActionBar needs a theme without one (e.g. Theme.Material.Light.NoActionBar),
 * as in the library. Action modes are framework ones (startActionMode).
 */
public class AppCompatActivity extends FragmentActivity {

	public ActionMode startSupportActionMode(ActionMode.Callback callback) {
		return ActionMode.start(this, new ActionMode(callback));
	}

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		// A new wrapper on each call, where the library returns the same ActionBar instance.
		return bar == null ? null : new ActionBar(bar);
	}
}
