// Stand-in for the support ActionMode's obfuscated name (android.support.v7.view.b_2) and its Callback b_2.a_2.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

public class b_2 extends ActionMode {

	public b_2(a_2 callback) {
		super((Object) callback);
	}

	public interface a_2 {
		/** onCreateActionMode */
		boolean a(b_2 mode, Menu menu);

		/** onPrepareActionMode */
		boolean b(b_2 mode, Menu menu);

		/** onActionItemClicked */
		boolean a(b_2 mode, MenuItem item);

		/** onDestroyActionMode */
		void a(b_2 mode);
	}

	@Override
	boolean onCreate(Menu menu) {
		return ((a_2) callback()).a(this, menu);
	}

	@Override
	boolean onPrepare(Menu menu) {
		return ((a_2) callback()).b(this, menu);
	}

	@Override
	boolean onClick(MenuItem item) {
		return ((a_2) callback()).a(this, item);
	}

	@Override
	void onDestroy() {
		((a_2) callback()).a(this);
	}
}
