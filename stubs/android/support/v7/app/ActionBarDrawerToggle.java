// Stand-in for the support ActionBarDrawerToggle (android.support.v7.app.ActionBarDrawerToggle): the toolbar's navigation button opens and closes the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.zentanex.machine.R;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Toolbar toolbar;
	private final int openRes;

	public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
		this.toolbar = toolbar;
		this.openRes = openRes;
		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (drawerLayout.isDrawerOpen(Gravity.START)) {
						drawerLayout.closeDrawer(Gravity.START);
					} else {
						drawerLayout.openDrawer(Gravity.START);
					}
				}
			});
		}
	}

	/** The navigation button shows a plain menu icon (placeholder art) in place of the up arrow. */
	public void syncState() {
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.stubs_ic_menu);
			// The description is always the open one and closeRes is ignored, while the library
			// switches descriptions with the drawer's state.
			toolbar.setNavigationContentDescription(openRes);
		}
	}
}
