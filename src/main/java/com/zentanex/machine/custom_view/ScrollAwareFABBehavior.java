/*
 * Slides a FloatingActionButton down out of view when content in the same CoordinatorLayout
 * scrolls down, and back when it scrolls up. onStartNestedScroll accepts only vertical nested
 * scrolls, so onNestedScroll runs only for those. The direction then comes from the sign of
 * dyConsumed.
 */
package com.zentanex.machine.custom_view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * This two-argument constructor is what CoordinatorLayout calls when the behavior is named in
     * a layout attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only react to vertical scrolling
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A dyConsumed of 0 leaves the button where it is.
        if (dyConsumed > 0) {
            // Scrolling down: slide the FAB out below its bottom margin
            ViewPropertyAnimator animator = child.animate();
            // Example: a 56 px button with a 16 px bottom margin moves down 72 px, which clears
            // the bottom edge. Each scroll event restarts the animation toward the same target.
            int targetTranslation = child.getHeight();
            targetTranslation += ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            animator.translationY(targetTranslation)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        } else if (dyConsumed < 0) {
            // Scrolling up: bring the FAB back
            child.animate()
                    .translationY(0)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }
}
