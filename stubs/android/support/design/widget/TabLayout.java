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

	/** OnTabSelectedListener */
	public interface b_2 {
		/** onTabSelected */
		void a(e_2 tab);

		/** onTabUnselected */
		void b(e_2 tab);

		/** onTabReselected */
		void c(e_2 tab);
	}

	/** Tab */
	public static final class e_2 {
		private final int position;

		e_2(int position) {
			this.position = position;
		}

		/** getPosition */
		public int c() {
			return position;
		}
	}

	private final List<b_2> listeners = new ArrayList<b_2>();
	private final List<e_2> tabs = new ArrayList<e_2>();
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

	/** addOnTabSelectedListener */
	public void a(b_2 listener) {
		listeners.add(listener);
	}

	/** 0 scrolls the tabs, 1 (fixed) spreads them over the width. */
	public void setTabMode(int mode) {
		setFillViewport(mode == 1);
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
			tabs.add(new e_2(i));
		}
		if (!tabs.isEmpty()) {
			select(viewPager.getCurrentItem());
		}
	}

	private void select(int position) {
		if (position == selected) {
			for (b_2 l : new ArrayList<b_2>(listeners)) {
				l.c(tabs.get(position));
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
		for (b_2 l : new ArrayList<b_2>(listeners)) {
			if (old >= 0) {
				l.b(tabs.get(old));
			}
			l.a(tabs.get(position));
		}
	}
}
