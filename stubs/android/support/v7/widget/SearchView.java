// Stand-in for the support SearchView (android.support.v7.widget.SearchView): the framework android.widget.SearchView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

	public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
	}

	public SearchView(Context context) {
		this(context, null);
	}

	// the text field takes the app's id search_src_text, which the support library merges into the app's R
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		findViewById(getResources().getIdentifier("search_src_text", "id", "android"))
				.setId(getResources().getIdentifier("search_src_text", "id", context.getPackageName()));
	}

	public void setOnQueryTextListener(OnQueryTextListener listener) {
		super.setOnQueryTextListener(listener);
	}
}
