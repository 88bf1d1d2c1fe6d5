// Stand-in for the support MenuItemCompat (android.support.v4.view.MenuItemCompat) over the framework MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

	/** setShowAsAction */
	public static void a(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	public static MenuItem setActionView(MenuItem item, View view) {
		return item.setActionView(view);
	}
}
