// Stand-in for the support library class android.support.v7.widget.SearchView (compile skeleton).
package android.support.v7.widget;
public class SearchView extends android.widget.LinearLayout {
  public interface OnQueryTextListener { boolean onQueryTextSubmit(String query); boolean onQueryTextChange(String newText); }
  public SearchView(android.content.Context c) { super(c); }
  public void setOnQueryTextListener(OnQueryTextListener l) {}
  public void onActionViewExpanded() {}
  public void setSubmitButtonEnabled(boolean b) {}
  public void setQueryHint(CharSequence h) {}
  public void setOnSearchClickListener(android.view.View.OnClickListener l) {}
  public void setQuery(CharSequence q, boolean submit) {}
}
