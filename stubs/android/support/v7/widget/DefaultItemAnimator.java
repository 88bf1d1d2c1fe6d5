// Stand-in for the support library class android.support.v7.widget.DefaultItemAnimator (compile skeleton).
package android.support.v7.widget;
public class DefaultItemAnimator extends RecyclerView.ItemAnimator { public DefaultItemAnimator() {} }
