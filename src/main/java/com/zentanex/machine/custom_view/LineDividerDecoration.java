/*
 * Draws a horizontal divider under each attached RecyclerView child, spanning the parent's width
 * inside its left and right padding. The drawable is loaded once in the constructor and reused.
 * onDrawOver resets its bounds for each child and paints it on top of the item views.
 */
package com.zentanex.machine.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentanex.machine.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public LineDividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divideroo);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only children currently laid out are decorated, so items scrolled off screen cost
        // nothing.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Example: a child bottom of 200 px, a bottom margin of 8 and a 2 px drawable give a
            // divider from y=208 to y=210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
