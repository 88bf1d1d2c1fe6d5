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
			d_2 lp = (d_2) view.getLayoutParams();
			lp.accepted = lp.behavior != null && lp.behavior.a(this, view, child, target, axes);
			any |= lp.accepted;
		}
		return any;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			d_2 lp = (d_2) view.getLayoutParams();
			if (lp.accepted) {
				lp.behavior.a(this, view, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
			}
		}
	}

	@Override
	protected d_2 generateDefaultLayoutParams() {
		return new d_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public d_2 generateLayoutParams(AttributeSet attrs) {
		return new d_2(getContext(), attrs);
	}

	@Override
	protected d_2 generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new d_2((MarginLayoutParams) p) : new d_2(p.width, p.height);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof d_2;
	}

	/** LayoutParams, with the child's behavior */
	public static class d_2 extends FrameLayout.LayoutParams {
		Behavior behavior;
		boolean accepted;

		public d_2(int width, int height) {
			super(width, height);
		}

		d_2(MarginLayoutParams source) {
			super(source);
		}

		d_2(Context context, AttributeSet attrs) {
			super(context, attrs);
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("layout_behavior".equals(attrs.getAttributeName(i))) {
					String name = attrs.getAttributeValue(i);
					try {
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

		/** onStartNestedScroll: true to hear this scroll */
		public boolean a(CoordinatorLayout parent, V child, View directTargetChild, View target, int axes) {
			return false;
		}

		/** onNestedScroll */
		public void a(CoordinatorLayout parent, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		}
	}
}
