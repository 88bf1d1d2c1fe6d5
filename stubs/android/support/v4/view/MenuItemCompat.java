// Stand-in for the support MenuItemCompat (android.support.v4.view.MenuItemCompat) over the framework MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

	public interface OnActionExpandListener {
		boolean onMenuItemActionExpand(MenuItem item);

		boolean onMenuItemActionCollapse(MenuItem item);
	}

	public static void setShowAsAction(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	public static MenuItem setActionView(MenuItem item, View view) {
		return item.setActionView(view);
	}

	public static View getActionView(MenuItem item) {
		return item.getActionView();
	}

	public static MenuItem setOnActionExpandListener(MenuItem item, final OnActionExpandListener listener) {
		return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return listener.onMenuItemActionExpand(item);
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				return listener.onMenuItemActionCollapse(item);
			}
		});
	}

	public static boolean expandActionView(MenuItem item) {
		return item.expandActionView();
	}

	public static boolean collapseActionView(MenuItem item) {
		return item.collapseActionView();
	}
}
