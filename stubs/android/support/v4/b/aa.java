// Stand-in for the support FragmentPagerAdapter (android.support.v4.b.aa): pages are fragments added to the given FragmentManager.
package android.support.v4.b;

import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class aa extends PagerAdapter {

	private final w fm;
	private Fragment primary;

	public aa(w fm) {
		this.fm = fm;
	}

	/** getItem */
	public abstract r a(int position);

	/** getCount */
	public abstract int b();

	/** getPageTitle */
	public CharSequence c(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}

	/** Adds page position's fragment to the pager (its container) at once, or finds the one restored. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment f = fm.manager.findFragmentByTag(tag);
		if (f == null) {
			f = a(position);
			f.setMenuVisibility(false);
			fm.manager.beginTransaction().add(container.getId(), f, tag).commitNowAllowingStateLoss();
		}
		return f;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/** Only the current page's fragment adds to the options menu. */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (object != primary) {
			if (primary != null) {
				primary.setMenuVisibility(false);
			}
			primary = (Fragment) object;
			primary.setMenuVisibility(true);
		}
	}
}
