// Stand-in for the support GridLayoutManager (android.support.v7.widget.GridLayoutManager): rows of spanCount spans.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		this.spanCount = spanCount;
	}

	public void setSpanSizeLookup(SpanSizeLookup lookup) {
		this.lookup = lookup;
	}

	public static abstract class SpanSizeLookup {
		public abstract int getSpanSize(int position);
	}
}
