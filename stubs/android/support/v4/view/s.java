// Stand-in for the support MenuItemCompat's obfuscated name (android.support.v4.view.s) over the framework MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class s {

	/** OnActionExpandListener */
	public interface e_2 {
		/** onMenuItemActionExpand */
		boolean a(MenuItem item);

		/** onMenuItemActionCollapse */
		boolean b(MenuItem item);
	}

	/** getActionView */
	public static View a(MenuItem item) {
		return item.getActionView();
	}

	/** setOnActionExpandListener */
	public static MenuItem a(MenuItem item, final e_2 listener) {
		return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return listener.a(item);
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				return listener.b(item);
			}
		});
	}

	/** expandActionView */
	public static boolean b(MenuItem item) {
		return item.expandActionView();
	}

	/** collapseActionView */
	public static boolean c(MenuItem item) {
		return item.collapseActionView();
	}
}
