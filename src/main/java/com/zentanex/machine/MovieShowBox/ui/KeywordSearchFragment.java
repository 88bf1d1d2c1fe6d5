/*
 * Runs a keyword movie search with a SearchView in the action bar; paging is inherited from
 * BaseListFragment. Submitting a non-empty query stores it as the keyword and restarts from page
 * 1. loadNextPage sends no request while the keyword is empty.
 */
package com.zentanex.machine.MovieShowBox.ui;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.MovieShowBox.util.Logger;
import com.zentanex.machine.R;

import org.apache.commons.lang3.StringUtils;

public class KeywordSearchFragment extends BaseListFragment {

	String keyword = "";
	String category = "";
	private String logTag = "FrmCategorySearch";

	public KeywordSearchFragment() {
	}

	public KeywordSearchFragment(String keyword, String category) {
		this.keyword = keyword;
		this.category = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem searchItem = menu.add("Search");
		searchItem.setIcon(R.drawable.ic_action_searchoo);
		MenuItemCompat.setShowAsAction(searchItem, 5);

		// The SearchView is built from the host's action bar context, so the host activity must be
		// an FrmCategory.
		SearchView searchView = new SearchView(((FrmCategory) this.getActivity()).getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(new SearchQueryListener(searchView));
		// Expands the field and requests focus straight away, so the user can type as soon as the
		// menu appears.
		searchView.onActionViewExpanded();

		searchView.requestFocus();
		// Shows the content state rather than the spinner, since no request has been made yet.
		setContentState(true, false);
		MenuItemCompat.setActionView(searchItem, searchView);

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public void reloadFromStart() {
		Logger.log(logTag, "threadRefreshData");
		setContentState(false, false);
		this.page = 0;
		this.allLoaded = false;
		this.adapter.clear();
		this.loadNextPage();

	}

	@Override
	public void loadNextPage() {
		Logger.log(logTag, "threadLoadData");
		// With an empty keyword, no request is sent and page is not advanced.
		if (!StringUtils.isEmpty(this.keyword)) {
			Logger.log(logTag, "threadLoadData keyWord==" + this.keyword);
			this.loader.load(
					MovieApi.getSearchUrl(keyword, ++this.page,
							PAGE_SIZE), this.responseHandler);
		}
	}

	class SearchQueryListener implements SearchView.OnQueryTextListener {

		private final SearchView searchView;

		SearchQueryListener(SearchView searchView) {
			this.searchView = searchView;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Returning false leaves typing to the SearchView's default handling; searches run
			// only on submit.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			Logger.log(logTag, "search ;" + query);
			// Empty submissions are ignored but still reported as handled. Clearing focus after a
			// search hides the keyboard.
			if (!TextUtils.isEmpty(query)) {
				keyword = query;
				reloadFromStart();
				searchView.clearFocus();
			}
			return true;
		}
	}
}
