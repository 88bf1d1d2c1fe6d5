// Stand-in for the support DrawerLayout (android.support.v4.widget.DrawerLayout): content plus a side panel (horizontal layout_gravity) shown while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/** The toggle (ActionBarDrawerToggle) opens and closes the drawer itself. */
	public interface DrawerListener {
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Listeners are dropped and never called, unlike the library.
	 */
	public void addDrawerListener(DrawerListener listener) {
	}

	/**
	 * The gravity is ignored here, while the library opens the drawer at that edge and throws if
	 * there is none.
	 */
	public void openDrawer(int gravity) {
		setOpen(true);
	}

	public void closeDrawer(int gravity) {
		setOpen(false);
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = drawer();
		return drawer != null && drawer.getVisibility() == VISIBLE;
	}

	private void setOpen(boolean open) {
		View drawer = drawer();
		if (drawer != null) {
			drawer.setVisibility(open ? VISIBLE : GONE);
		}
	}

	private View drawer() {
		for (int i = getChildCount() - 1; i > 0; i--) {
			if (isDrawer(getChildAt(i))) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private static boolean isDrawer(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		int horizontal = gravity == -1 ? 0 : gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (isDrawer(child)) {
			child.setVisibility(GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View drawer = drawer();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && drawer != null && drawer.getVisibility() == VISIBLE
				&& (ev.getX() < drawer.getLeft() || ev.getX() >= drawer.getRight())) {
			setOpen(false);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
}
