/*
 * Shows the user's saved favorite movies as a grid, and opens a movie's detail screen when its
 * cell is tapped. onResume starts a FavoritesLoadTask. The task reads the favorites from
 * FavoritesStore in the background, then fills the shared adapter on the main thread. setViewState
 * switches between the progress, list and empty containers along the way. A Search menu button
 * opens FrmCategory in search mode.
 */
package com.zentanex.machine.MovieShowBox.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.data.FavoritesStore;
import com.zentanex.machine.MovieShowBox.data.MovieItem;
import com.zentanex.machine.MovieShowBox.ui.adapter.MovieListAdapter;
import com.zentanex.machine.MovieShowBox.util.GridLayoutUtils;
import com.zentanex.machine.MovieShowBox.util.Logger;
import com.zentanex.machine.R;
import com.zentanex.machine.helpers.AppUtils;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

	public GridView gridView;
	protected ArrayList<MovieItem> items;
	View listContainer;
	View progressContainer;
	View emptyView;
	TextView emptyText;
	protected MovieListAdapter adapter;
	Button retryButton;

	protected int pageIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		Logger.log("FrmFavority", "onCreateView");
		View view = inflater.inflate(
				R.layout.frm_category007, container, false);

		AppUtils.init(getActivity());
		this.gridView = ((GridView) view.findViewById(R.id.myGrid));
		Configuration configuration = getResources().getConfiguration();
		this.gridView.setNumColumns(GridLayoutUtils.getMovieColumns(
				configuration, getActivity()));

		int padding = GridLayoutUtils.getSpacing(configuration, getActivity());
		gridView.setVerticalSpacing(padding);
		gridView.setHorizontalSpacing(padding);
		// Vertical padding is half the spacing value; a spacing of 10 gives 10 left and right and
		// 5 top and bottom.
		gridView.setPadding(padding, padding / 2, padding, padding / 2);

		this.listContainer = view.findViewById(R.id.listContainer);
		this.progressContainer = view
				.findViewById(R.id.progressContainer);
		this.emptyView = view.findViewById(R.id.emptyContainer);
		this.emptyText = ((TextView) view.findViewById(R.id.internalEmpty));

		retryButton = (Button) view.findViewById(R.id.bnt_tryagain);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setViewState(false, false);
				reloadFavorites();
			}
		});

		this.gridView.setOnItemClickListener(this.itemClickListener);

		// The list and adapter are built only once, so a recreated view reuses the adapter and its
		// loaded favorites.
		if (this.items == null) {
			this.items = new ArrayList<MovieItem>();
			this.adapter = new MovieListAdapter(getActivity(), this.items);
			this.adapter
					.setViewType(1);
		}

		this.gridView.setAdapter(this.adapter);

		setHasOptionsMenu(true);
		// Stays in the loading state until FavoritesLoadTask publishes a result.
		this.setViewState(false, false);

		return view;
	}

	public void markLoaded() {
		Logger.log("FrmFavority", "loadDone");
		setViewState(true, false);
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
			// FrmMovieDetail reads the ID, Name, Server and Image extras. If the adapter returns
			// null, the activity still starts, but without any extras.
			MovieItem item = FavoritesFragment.this.adapter.getMovie(position);
			Intent intent = new Intent(FavoritesFragment.this.getActivity(),
					FrmMovieDetail.class);
			if (item != null) {
				intent.putExtra("ID", item.id);
				intent.putExtra("Name", item.name);
				intent.putExtra("Server", item.server);
				intent.putExtra("Image", item.image);
			}

			startActivity(intent);

		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem searchItem = menu.add("Search");
		searchItem.setIcon(R.drawable.ic_action_searchoo);
		MenuItemCompat.setShowAsAction(searchItem, 5);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Truth table: isComlpeted false shows only the spinner; true with isEmpty true shows only the
	 * empty container; true with isEmpty false shows only the list container.
	 */
	public void setViewState(boolean isComlpeted, boolean isEmpty) {
		if (isComlpeted) {
			if (isEmpty) {
				this.emptyView.setVisibility(View.VISIBLE);
				this.listContainer.setVisibility(View.GONE);
			} else {
				this.listContainer.setVisibility(View.VISIBLE);
				this.emptyView.setVisibility(View.GONE);
			}
			this.progressContainer.setVisibility(View.GONE);
		} else {
			this.emptyView.setVisibility(View.GONE);
			this.progressContainer.setVisibility(View.VISIBLE);
			this.listContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		String title = menuItem.getTitle().toString();
		// The Search button is recognised by its title, which must match the string given to
		// menu.add. FrmCategory is started in search mode with an empty key.
		if (title.equals("Search")) {
			Intent intent = new Intent(this.getActivity(), FrmCategory.class);
			intent.putExtra("Search", true);
			intent.putExtra("Name", "Search");
			intent.putExtra("Key", "");
			startActivity(intent);
		}
		return super.onOptionsItemSelected(menuItem);
	}

	public void showEmptyMessage() {
		emptyText.setText("You have no item favorites !");
		setViewState(true, true);
	}

	public void reloadFavorites() {
		Logger.log("FrmFavority", "threadRefreshData");
		new FavoritesLoadTask().execute();
	}

	class FavoritesLoadTask extends AsyncTask<String, Void, ArrayList<MovieItem>> {
		protected ArrayList<MovieItem> loadFavorites(
				String... params) {
			// Runs on the background thread; the activity is passed as the context for the store
			// lookup.
			return FavoritesStore.getFavorites(getActivity());
		}

		protected void publishFavorites(ArrayList<MovieItem> items) {
			// A null or empty result shows the "no favorites" message and leaves the adapter's
			// existing contents untouched.
			if ((items != null) && (items.size() > 0)) {
				// Clearing before addAll makes each reload replace the grid instead of adding to
				// it.
				FavoritesFragment.this.adapter.clear();
				FavoritesFragment.this.adapter.addAll(items);
				FavoritesFragment.this.markLoaded();
			} else
				FavoritesFragment.this.showEmptyMessage();
			super.onPostExecute(items);
		}

		@Override
		protected ArrayList<MovieItem> doInBackground(String[] params) {
			return loadFavorites(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MovieItem> result) {
			publishFavorites(result);
			}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Grid3", "onConfigurationChanged=");
		this.gridView.setNumColumns(GridLayoutUtils.getMovieColumns(newConfig,getActivity()));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up favorites added or removed on the detail screen.
		reloadFavorites();
	}
}
