package com.zentanex.machine.MovieShowBox.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.api.HttpLoader;
import com.zentanex.machine.MovieShowBox.data.CategoryData;
import com.zentanex.machine.MovieShowBox.data.MovieItem;
import com.zentanex.machine.MovieShowBox.ui.adapter.MovieListAdapter;
import com.zentanex.machine.MovieShowBox.util.GridLayoutUtils;
import com.zentanex.machine.MovieShowBox.util.Logger;
import com.zentanex.machine.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Paged grid of catalogue movies. Subclasses build the page URL in loadNextPage and hand it to
 * loader with responseHandler; pages hold 32 movies, and a shorter page is the last one. The next
 * page is asked for when the grid nears its end.
 */
public abstract class BaseListFragment extends Fragment {

	protected static final int PAGE_SIZE = 32;

	protected int page;
	protected boolean allLoaded;
	protected MovieListAdapter adapter;
	protected HttpLoader loader = new HttpLoader();
	protected CategoryData categoryData = new CategoryData();
	protected HttpLoader.ResponseHandler responseHandler = new HttpLoader.ResponseHandler() {
		@Override
		public void onSuccess(String body) {
			try {
				showPage(new JSONObject(body));
			} catch (Exception e) {
				onFailure(e);
			}
		}

		@Override
		public void onFailure(Exception error) {
			Logger.log("FrmCategory", "load failed: " + error);
			showEmpty(R.string.movies_load_failed);
		}
	};

	GridView gridView;
	View listContainer;
	View progressContainer;
	View emptyView;
	TextView emptyText;
	private boolean completed;
	private boolean empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frm_category007, container, false);
		gridView = (GridView) view.findViewById(R.id.myGrid);
		Configuration configuration = getResources().getConfiguration();
		gridView.setNumColumns(GridLayoutUtils.getMovieColumns(configuration, getActivity()));
		int padding = GridLayoutUtils.getSpacing(configuration, getActivity());
		gridView.setVerticalSpacing(padding);
		gridView.setHorizontalSpacing(padding);
		gridView.setPadding(padding, padding / 2, padding, padding / 2);
		listContainer = view.findViewById(R.id.listContainer);
		progressContainer = view.findViewById(R.id.progressContainer);
		emptyView = view.findViewById(R.id.emptyContainer);
		emptyText = (TextView) view.findViewById(R.id.internalEmpty);
		view.findViewById(R.id.bnt_tryagain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadFromStart();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MovieItem item = adapter.getMovie(position);
				Intent intent = new Intent(getActivity(), FrmMovieDetail.class);
				if (item != null) {
					intent.putExtra("ID", item.id);
					intent.putExtra("Name", item.name);
					intent.putExtra("Server", item.server);
					intent.putExtra("Image", item.image);
				}
				startActivity(intent);
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int first, int visible, int total) {
				if (total > 0 && first + visible >= total - 4 && !allLoaded && !loader.isLoading()) {
					loadNextPage();
				}
			}
		});
		setHasOptionsMenu(true);
		boolean first = adapter == null;
		if (first) {
			adapter = new MovieListAdapter(getActivity(), new ArrayList<MovieItem>());
		}
		gridView.setAdapter(adapter);
		setContentState(completed, empty);
		if (first) {
			loadNextPage();
		}
		return view;
	}

	/** Loading (false, *) shows the spinner; then empty picks the message or the grid. */
	public void setContentState(boolean completed, boolean empty) {
		this.completed = completed;
		this.empty = empty;
		if (listContainer == null) {
			return;
		}
		if (!completed) {
			// a reload starts the grid at its first row (setting the adapter drops the old position)
			gridView.setAdapter(adapter);
		}
		listContainer.setVisibility(completed && !empty ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(completed && empty ? View.VISIBLE : View.GONE);
		progressContainer.setVisibility(completed ? View.GONE : View.VISIBLE);
	}

	public abstract void reloadFromStart();

	public abstract void loadNextPage();

	private void showPage(JSONObject json) throws Exception {
		JSONArray genres = json.optJSONArray("genres");
		if (genres != null && categoryData.genres.isEmpty()) {
			for (int i = 0; i < genres.length(); i++) {
				CategoryData.Genre genre = new CategoryData.Genre();
				genre.id = genres.getJSONObject(i).getString("id");
				genre.name = genres.getJSONObject(i).getString("name");
				categoryData.genres.add(genre);
			}
		}
		JSONArray items = json.getJSONArray("items");
		ArrayList<MovieItem> movies = new ArrayList<MovieItem>();
		for (int i = 0; i < items.length(); i++) {
			movies.add(MovieItem.fromJson(items.getJSONObject(i)));
		}
		allLoaded = movies.size() < PAGE_SIZE;
		adapter.addAll(movies);
		if (adapter.isEmpty()) {
			showEmpty(R.string.movies_none);
		} else {
			setContentState(true, false);
		}
	}

	private void showEmpty(int message) {
		if (emptyText != null) {
			emptyText.setText(message);
		}
		setContentState(true, true);
	}
}
