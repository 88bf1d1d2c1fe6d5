// Stand-in for the support AppCompatActivity (android.support.v7.app.b_2): a framework Activity with its own action bar and action modes.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

/**
 * The bar is the window's framework action bar; a(toolbar) needs a theme without one (e.g. Theme.Material.Light.NoActionBar),
 * as in the library. Action modes are framework ones (startActionMode).
 */
public class b_2 extends FragmentActivity {

	/** startSupportActionMode */
	public android.support.v7.view.b_2 b(android.support.v7.view.b_2.a_2 callback) {
		return ActionMode.start(this, new android.support.v7.view.b_2(callback));
	}

	/** startSupportActionMode */
	public android.support.v7.view.b b(android.support.v7.view.b.a callback) {
		return ActionMode.start(this, new android.support.v7.view.b(callback));
	}

	/** startSupportActionMode */
	public ActionMode b(ActionMode.Callback callback) {
		return ActionMode.start(this, new ActionMode(callback));
	}

	/** setSupportActionBar */
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/** getSupportActionBar */
	public ActionBar g() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
