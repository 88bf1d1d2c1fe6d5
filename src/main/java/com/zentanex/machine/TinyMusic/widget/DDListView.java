/*
 * Lets the user drag a row of the list by its drag handle. A press on the handle is intercepted
 * and dims the row, every later move is consumed, and the release reports the start and end
 * positions to the DropListener.
 */
package com.zentanex.machine.TinyMusic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zentanex.machine.R;

/**
 * A ListView whose rows can be dragged by their drag handle (R.id.drag_handle) to another place.
 * On release the list positions are handed to the DropListener.
 */
public class DDListView extends ListView {

    /**
     * Told of a drop with the row's old and new list positions. A listener overrides either
     * spelling, drop or onDrop.
     */
    public static abstract class DropListener {
        /**
         * Each default only forwards to the other, so a listener must override at least one of
         * them.
         */
        public void drop(int from, int to) {
            onDrop(from, to);
        }

        public void onDrop(int from, int to) {
            drop(from, to);
        }
    }

    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;
    private View dragView;

    public DDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
            // A drag starts only on a press while a listener is set. The child view is found by
            // subtracting the first visible position, because child indexes count from the top of
            // the shown rows.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View row = (position == INVALID_POSITION) ? null : getChildAt(position - getFirstVisiblePosition());
            View handle = (row == null) ? null : row.findViewById(R.id.drag_handle);
            Rect hit = new Rect();
            if (handle != null && handle.getGlobalVisibleRect(hit)) {
                int[] at = new int[2];
                getLocationOnScreen(at);
                // The touch point is relative to the list, so the list's screen location is added
                // before testing it against the handle's global rectangle.
                if (hit.contains((int) ev.getX() + at[0], (int) ev.getY() + at[1])) {
                    dragFrom = position;
                    dragView = row;
                    row.setAlpha(0.5f);
                    // Returning true takes the gesture away from the rows, so the rest of it
                    // arrives at onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION) {
                // A release outside any row falls back to the first visible row when above the
                // list, and otherwise to the last visible one.
                to = (ev.getY() < 0) ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            dragFrom = INVALID_POSITION;
            dragView.setAlpha(1f);
            // A cancel only undoes the dimming, and a drop back onto the starting row reports
            // nothing.
            if (action == MotionEvent.ACTION_UP && from != to && to != INVALID_POSITION) {
                dropListener.drop(from, to);
            }
        }
        // Every event during a drag is consumed, so the list does not scroll while a row is held.
        return true;
    }
}
