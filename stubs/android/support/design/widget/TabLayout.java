// Stand-in for the design TabLayout (android.support.design.widget.TabLayout): one tab per ViewPager page, kept in step with the pager.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

	public static final int MODE_SCROLLABLE = 0, MODE_FIXED = 1;

	public interface OnTabSelectedListener {
		void onTabSelected(Tab tab);

		void onTabUnselected(Tab tab);

		void onTabReselected(Tab tab);
	}

	public static final class Tab {
		private final int position;

		Tab(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
	}

	private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
	private final List<Tab> tabs = new ArrayList<Tab>();
	private final LinearLayout strip;
	private ViewPager pager;
	private int selected = -1;

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		strip = new LinearLayout(context);
		addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public int getSelectedTabPosition() {
		return selected;
	}

	public void addOnTabSelectedListener(OnTabSelectedListener listener) {
		listeners.add(listener);
	}

	/** MODE_SCROLLABLE scrolls the tabs, MODE_FIXED spreads them over the width. */
	public void setTabMode(int mode) {
		// Until this is called the tabs scroll, while in the library MODE_FIXED is the default.
		setFillViewport(mode == MODE_FIXED);
	}

	public void setupWithViewPager(final ViewPager viewPager) {
		if (pager != viewPager) {
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (pager == viewPager && position != selected) {
						select(position);
					}
				}
			});
		}
		pager = viewPager;
		strip.removeAllViews();
		tabs.clear();
		selected = -1;
		PagerAdapter adapter = viewPager.getAdapter();
		// Tabs are built once here, while the library also rebuilds them when the adapter's data
		// changes.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setTextAppearance(android.R.style.TextAppearance_Material_Button);
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			tab.setPadding(32, 24, 32, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(new Tab(i));
		}
		if (!tabs.isEmpty()) {
			select(viewPager.getCurrentItem());
		}
	}

	private void select(int position) {
		if (position == selected) {
			for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
				l.onTabReselected(tabs.get(position));
			}
			return;
		}
		int old = selected;
		selected = position;
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).setSelected(i == position);
			strip.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
		}
		pager.setCurrentItem(position);
		// Each listener hears the unselect and then the select before the next listener is told,
		// while the library tells all listeners of the unselect first.
		for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
			if (old >= 0) {
				l.onTabUnselected(tabs.get(old));
			}
			l.onTabSelected(tabs.get(position));
		}
	}
}
