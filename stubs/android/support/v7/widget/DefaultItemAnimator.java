// Stand-in for the support DefaultItemAnimator (android.support.v7.widget.DefaultItemAnimator): changes show at once, without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

	public DefaultItemAnimator() {
	}
}
