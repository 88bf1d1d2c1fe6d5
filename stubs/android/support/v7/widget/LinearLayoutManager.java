// Stand-in for the support LinearLayoutManager (android.support.v7.widget.LinearLayoutManager): one column, optionally stacked from the end.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public LinearLayoutManager(Context context) {
	}

	/** Items sit at the bottom while they do not fill the list, and the list opens scrolled to its end. */
	public void setStackFromEnd(boolean stackFromEnd) {
		this.stackFromEnd = stackFromEnd;
	}
}
