// Stand-in for the support FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter): pages are fragments added to the given FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The manager is the framework one that Fragment.getChildFragmentManager() gives (the stand-in Fragment is a framework fragment). */
public abstract class FragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fm;
	private android.app.Fragment primary;

	public FragmentPagerAdapter(FragmentManager fm) {
		this.fm = fm;
	}

	public abstract Fragment getItem(int position);

	/** Adds page position's fragment to the pager (its container) at once, or finds the one restored. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The library builds this tag from getItemId(position), which defaults to the position.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		android.app.Fragment f = fm.findFragmentByTag(tag);
		if (f == null) {
			f = getItem(position);
			f.setMenuVisibility(false);
			fm.beginTransaction().add(container.getId(), f, tag).commitNowAllowingStateLoss();
		}
		return f;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((android.app.Fragment) object).getView() == view;
	}

	/** Only the current page's fragment adds to the options menu. */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (object != primary) {
			if (primary != null) {
				primary.setMenuVisibility(false);
			}
			primary = (android.app.Fragment) object;
			// Only menu visibility changes here, while the library also sets the user-visible
			// hint.
			primary.setMenuVisibility(true);
		}
	}
}
