// Stand-in for the support RecyclerView (android.support.v7.widget.RecyclerView): a list or grid holding a view per item; drags scroll it and report nested scrolls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private final State state = new State();
	private Adapter adapter;
	private LayoutManager layout = new LayoutManager();
	private int contentHeight;
	private int maxScroll;
	private int scrollTarget = -1;
	private float downY;
	private float lastY;
	private boolean dragging;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNestedScrollingEnabled(true);
	}

	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.view = null;
		}
		removeAllViews();
		this.adapter = adapter;
		if (adapter != null) {
			adapter.view = this;
		}
		bind();
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		requestLayout();
	}

	/**
	 * The animator is ignored, while the library's animator runs on item changes.
	 */
	public void setItemAnimator(ItemAnimator animator) {
	}

	/** Scrolls (at the next layout) just far enough that the item at position shows. */
	public void smoothScrollToPosition(int position) {
		// Jumps straight there with no animation, where the library scrolls smoothly.
		scrollTarget = position;
		requestLayout();
	}

	public int getChildAdapterPosition(View child) {
		return indexOfChild(child);
	}

	/** One child per item, in adapter order; holders are reused (every item has the one view type, 0). */
	@SuppressWarnings("unchecked")
	void bind() {
		int count = adapter == null ? 0 : adapter.getItemCount();
		for (int i = 0; i < count; i++) {
			ViewHolder holder = i < getChildCount() ? ((LayoutParams) getChildAt(i).getLayoutParams()).holder : null;
			if (holder == null) {
				// Every item gets a child, on screen or not, where the library creates and binds
				// views only for visible items and recycles them.
				holder = adapter.onCreateViewHolder(this, 0);
				addView(holder.itemView, i);
				((LayoutParams) holder.itemView.getLayoutParams()).holder = holder;
			}
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
		}
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
		requestLayout();
		invalidate();
	}

	private int spanSize(int position) {
		int size = layout.lookup == null ? 1 : layout.lookup.getSpanSize(position);
		return Math.max(1, Math.min(size, layout.spanCount));
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		int spans = layout.spanCount;
		int used = spans;
		int rowHeight = 0;
		contentHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int span = spanSize(i);
			if (used + span > spans) {
				contentHeight += rowHeight;
				rowHeight = 0;
				used = 0;
			}
			lp.offsets.setEmpty();
			for (ItemDecoration d : decorations) {
				Rect r = new Rect();
				d.getItemOffsets(r, child, this, state);
				lp.offsets.left += r.left;
				lp.offsets.top += r.top;
				lp.offsets.right += r.right;
				lp.offsets.bottom += r.bottom;
			}
			int w = inner * span / spans - lp.offsets.left - lp.offsets.right - lp.leftMargin - lp.rightMargin;
			int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), h);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.offsets.top + lp.offsets.bottom + lp.topMargin + lp.bottomMargin);
			used += span;
		}
		contentHeight += rowHeight;
		int wanted = contentHeight + getPaddingTop() + getPaddingBottom();
		int height = MeasureSpec.getSize(heightSpec);
		switch (MeasureSpec.getMode(heightSpec)) {
			case MeasureSpec.AT_MOST:
				height = Math.min(height, wanted);
				break;
			case MeasureSpec.UNSPECIFIED:
				height = wanted;
				break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int visible = getHeight() - getPaddingTop() - getPaddingBottom();
		int inner = getWidth() - getPaddingLeft() - getPaddingRight();
		boolean stick = layout.stackFromEnd && getScrollY() >= maxScroll;
		int top = getPaddingTop() + (layout.stackFromEnd ? Math.max(0, visible - contentHeight) : 0);
		int spans = layout.spanCount;
		int used = spans;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int span = spanSize(i);
			if (used + span > spans) {
				top += rowHeight;
				rowHeight = 0;
				used = 0;
			}
			int x = getPaddingLeft() + inner * used / spans + lp.offsets.left + lp.leftMargin;
			int y = top + lp.offsets.top + lp.topMargin;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.offsets.top + lp.offsets.bottom + lp.topMargin + lp.bottomMargin);
			used += span;
		}
		maxScroll = Math.max(0, contentHeight - visible);
		int y = stick ? maxScroll : getScrollY();
		View target = scrollTarget >= 0 ? getChildAt(scrollTarget) : null;
		if (target != null) {
			y = Math.min(y, target.getTop() - getPaddingTop());
			y = Math.max(y, target.getBottom() - getPaddingTop() - visible);
		}
		scrollTarget = -1;
		scrollTo(0, Math.max(0, Math.min(y, maxScroll)));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (ItemDecoration d : decorations) {
			d.onDrawOver(canvas, this, state);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragging = true;
			startNestedScroll(SCROLL_AXIS_VERTICAL);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				startNestedScroll(SCROLL_AXIS_VERTICAL);
				return true;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) (lastY - ev.getY());
				lastY = ev.getY();
				int before = getScrollY();
				scrollTo(0, Math.max(0, Math.min(before + dy, maxScroll)));
				int consumed = getScrollY() - before;
				// No dispatchNestedPreScroll comes first, so a nested scrolling parent cannot take
				// part of the drag before the list scrolls, as it can with the library.
				dispatchNestedScroll(0, consumed, 0, dy - consumed, null);
				return true;
			default:
				// The scroll stops when the finger lifts, with no fling, which the library starts
				// from the release velocity.
				stopNestedScroll();
				dragging = false;
				return true;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/** Places items: one column, or spanCount columns with a span size per item. */
	public static class LayoutManager {
		int spanCount = 1;
		GridLayoutManager.SpanSizeLookup lookup;
		boolean stackFromEnd;
	}

	public static abstract class ItemAnimator {
	}

	public static class State {
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		final Rect offsets = new Rect();
		ViewHolder holder;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	public static abstract class ItemDecoration {
		public void onDrawOver(Canvas c, RecyclerView parent, State state) {
		}

		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
			outRect.setEmpty();
		}
	}

	public static abstract class ViewHolder {
		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		RecyclerView view;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (view != null) {
				// Rebinds at once, where the library rebinds at its next layout pass.
				view.bind();
			}
		}
	}
}
