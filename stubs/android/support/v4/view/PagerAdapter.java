// Stand-in for the support PagerAdapter (android.support.v4.view.PagerAdapter): what ViewPager and TabLayout ask of a page set.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * No destroyItem, finishUpdate or notifyDataSetChanged here, unlike the library.
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** Adds page position's view to container (the pager) and returns its key. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract boolean isViewFromObject(View view, Object object);

	/** Called with the page now shown. */
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}
}
