// Stand-in for the design CoordinatorLayout (android.support.design.widget.CoordinatorLayout): a FrameLayout whose children's Behaviors (app:layout_behavior) hear nested scrolls.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

	public CoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onStartNestedScroll(View child, View target, int axes) {
		boolean any = false;
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.accepted = lp.behavior != null && lp.behavior.onStartNestedScroll(this, view, child, target, axes);
			any |= lp.accepted;
		}
		return any;
	}

	/**
	 * Behaviors hear only the start and the nested scroll here, while the library also calls their
	 * pre-scroll, stop, fling and dependency callbacks.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			if (lp.accepted) {
				lp.behavior.onNestedScroll(this, view, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p.width, p.height);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/** Holds the child's behavior */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		Behavior behavior;
		boolean accepted;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("layout_behavior".equals(attrs.getAttributeName(i))) {
					String name = attrs.getAttributeValue(i);
					try {
						// A name without a dot is loaded as written here, while the library puts
						// its widget package in front of it.
						behavior = (Behavior) Class.forName(name.startsWith(".") ? context.getPackageName() + name : name)
								.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
					}
				}
			}
		}
	}

	public static abstract class Behavior<V extends View> {
		public Behavior() {
		}

		/** true to hear this scroll */
		public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild, View target, int axes) {
			return false;
		}

		public void onNestedScroll(CoordinatorLayout parent, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		}
	}
}
