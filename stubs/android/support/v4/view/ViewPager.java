// Stand-in for the support ViewPager (android.support.v4.view.ViewPager): keeps every page, shows the current one; setCurrentItem switches.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * No swipe gestures or page animation here, while the library lets the user swipe between pages.
 */
public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private PagerAdapter adapter;
	private Object[] pages = new Object[0];
	private int current;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Instantiates all pages in order; the first is shown. */
	public void setAdapter(PagerAdapter adapter) {
		if (getId() == NO_ID) {
			setId(generateViewId());
		}
		this.adapter = adapter;
		current = 0;
		pages = new Object[adapter == null ? 0 : adapter.getCount()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = adapter.instantiateItem(this, i);
		}
		if (pages.length > 0) {
			adapter.setPrimaryItem(this, 0, pages[0]);
		}
		showCurrent();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	/** Every page is kept, so there is no limit to apply. */
	public void setOffscreenPageLimit(int limit) {
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		// An out-of-range item is ignored here, while the library clamps it to the first or last
		// page.
		if (item < 0 || item >= pages.length || item == current) {
			return;
		}
		current = item;
		adapter.setPrimaryItem(this, item, pages[item]);
		showCurrent();
		for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
			l.onPageSelected(item);
		}
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		show(child);
	}

	private void showCurrent() {
		for (int i = 0; i < getChildCount(); i++) {
			show(getChildAt(i));
		}
	}

	private void show(View page) {
		boolean shown = current < pages.length && pages[current] != null && adapter.isViewFromObject(page, pages[current]);
		page.setVisibility(shown ? VISIBLE : GONE);
	}
}
