// Stand-in for the support ActionMode's obfuscated name (android.support.v7.view.b) and its Callback b.a.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

public class b extends ActionMode {

	public b(a callback) {
		super((Object) callback);
	}

	public interface a {
		/** onCreateActionMode */
		boolean a(b mode, Menu menu);

		/** onPrepareActionMode */
		boolean b(b mode, Menu menu);

		/** onActionItemClicked */
		boolean a(b mode, MenuItem item);

		/** onDestroyActionMode */
		void a(b mode);
	}

	@Override
	boolean onCreate(Menu menu) {
		return ((a) callback()).a(this, menu);
	}

	@Override
	boolean onPrepare(Menu menu) {
		return ((a) callback()).b(this, menu);
	}

	@Override
	boolean onClick(MenuItem item) {
		return ((a) callback()).a(this, item);
	}

	@Override
	void onDestroy() {
		((a) callback()).a(this);
	}
}
