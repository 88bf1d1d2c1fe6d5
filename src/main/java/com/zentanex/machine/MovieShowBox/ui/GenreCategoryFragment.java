/*
 * Lists movies of one category, filtered by a genre the user picks from a dialog, with paging
 * handled by BaseListFragment. Picking a new genre updates genreId and restarts from the first
 * page. Each page request builds a genre URL from category, genreId and the next page number. A
 * Search menu button opens FrmCategory in search mode.
 */
package com.zentanex.machine.MovieShowBox.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.R;

public class GenreCategoryFragment extends BaseListFragment {
	String category = "";
	private int selectedGenreIndex;
	/**
	 * Until the user picks a genre, requests are sent with genre id "0".
	 */
	String genreId = "0";

	public GenreCategoryFragment() {

	}

	public GenreCategoryFragment(String category) {
		this.category = category;
	}

	private void showGenreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		// Names are copied in list order, so a dialog index maps directly to categoryData.genres
		// at the same position.
		final String[] genreNames = new String[categoryData.genres.size()];
		for (int i = 0; i < categoryData.genres.size(); i++) {
			genreNames[i] = categoryData.genres.get(i).name;
		}

		builder.setTitle("Choose Genres").setSingleChoiceItems(genreNames, this.selectedGenreIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the entry that is already selected only closes the dialog.
						// Because selectedGenreIndex starts at 0, choosing the first genre before
						// any other choice triggers no reload.
						if (selectedGenreIndex != which) {
							genreId = categoryData.genres.get(which).id;
							reloadFromStart();
							selectedGenreIndex = which;
						}
						dialog.dismiss();
					}
				});
		builder.setIcon(R.drawable.collections_darkoo);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem genresItem = menu.add("Genres");
		genresItem.setIcon(R.drawable.collections_darkoo);
		MenuItemCompat.setShowAsAction(genresItem, 5);

		MenuItem searchItem = menu.add("Search");
		searchItem.setIcon(R.drawable.ic_action_searchoo);
		MenuItemCompat.setShowAsAction(searchItem, 5);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String title = item.getTitle().toString();
		if (title.equals("Search")) {
			Intent intent = new Intent(this.getActivity(), FrmCategory.class);
			intent.putExtra("Search", true);
			intent.putExtra("Name", "Search");
			intent.putExtra("Key", "");
			startActivity(intent);
		} else if (title.equals("Genres")) {
			showGenreDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void reloadFromStart() {
		setContentState(false, false);
		// page is reset to 0 because loadNextPage pre-increments it, so the first request after a
		// reset asks for page 1.
		this.page = 0;
		this.allLoaded = false;
		this.adapter.clear();
		this.loadNextPage();

	}

	@Override
	public void loadNextPage() {
		// Each call advances page before building the URL; from page 2, the next call requests
		// page 3.
		this.loader.load(
				MovieApi.getGenreUrl(category, genreId, ++this.page,
						PAGE_SIZE), this.responseHandler);
	}
}
