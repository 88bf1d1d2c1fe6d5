/*
 * Lists movies of one category, optionally narrowed to a genre picked from a dialog, with paging
 * handled by BaseListFragment. Choosing a different genre sets genreId and restarts loading from
 * the first page. Each page request builds a category URL from category, genreId and the
 * incremented page number. The options menu adds Genres and Search buttons, matched by their
 * titles.
 */
package com.zentanex.machine.MovieShowBox.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.R;

public class GenreListFragment extends BaseListFragment {
	String category = "";
	/**
	 * Empty until a genre is chosen, so the first requests go out with an empty genre id.
	 */
	String genreId = "";
	private int selectedGenreIndex;

	public GenreListFragment() {
		this.category = "";
	}

	public GenreListFragment(String category) {
		this.category = category;
	}

	private void showGenreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Names are copied in the same order as categoryData.genres, so the dialog's index selects
		// the matching genre entry.
		final String[] genreNames = new String[categoryData.genres.size()];
		for (int i = 0; i < categoryData.genres.size(); i++) {
			genreNames[i] = categoryData.genres.get(i).name;
		}

		builder.setTitle("Choose Genres")
				.setSingleChoiceItems(genreNames, selectedGenreIndex,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// Picking the already selected index only dismisses the dialog.
								// selectedGenreIndex starts at 0, so the first genre counts as
								// selected before any choice.
								if (selectedGenreIndex != which) {
									genreId  = categoryData.genres.get(which).id;
									reloadFromStart();
									selectedGenreIndex=which;									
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		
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
		// Buttons are recognised by title, so these strings must match the ones passed to
		// menu.add.
		if (title.equals("Search"))
		{			
			Intent intent = new Intent(this.getActivity(), FrmCategory.class);
			intent.putExtra("Search",  true);
			intent.putExtra("Name",  "Search");
			intent.putExtra("Key",  "");
			startActivity(intent);
		}
		else  if (title.equals("Genres")) 
		{
			showGenreDialog();		
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void reloadFromStart() {
		setContentState(false, false);
		// Reset to 0 because loadNextPage increments before use, making the first request page 1.
		this.page = 0;
		this.allLoaded = false;
		this.adapter.clear();
		this.loadNextPage();

	}

	@Override
	public void loadNextPage() {
		// Uses the category URL rather than the genre URL; page is pre-incremented, so each call
		// asks for the next page.
		this.loader.load(
				MovieApi.getCategoryUrl(category, genreId, ++this.page,
						PAGE_SIZE), this.responseHandler);
	}
}
