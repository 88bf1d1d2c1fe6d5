/*
 * Shows the files found in the app's download folder as a grid, and lets the user play, delete or
 * open each file in another app. Each time the fragment resumes, reloadDownloads starts a
 * DownloadsLoadTask. The task lists the folder off the main thread, then fills the shared adapter
 * on the main thread. setViewState switches between the progress, list and empty containers as
 * this flow moves on. A tap on a grid cell opens a dialog whose buttons are the three listener
 * classes inside itemClickListener. The options menu adds a button for the system downloads
 * screen.
 */
package com.zentanex.machine.MovieShowBox.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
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

import com.zentanex.machine.MovieShowBox.data.DownloadItem;
import com.zentanex.machine.MovieShowBox.player.ProVideoPlayer;
import com.zentanex.machine.MovieShowBox.ui.adapter.DownloadListAdapter;
import com.zentanex.machine.MovieShowBox.util.DownloadStorage;
import com.zentanex.machine.MovieShowBox.util.GridLayoutUtils;
import com.zentanex.machine.MovieShowBox.util.Logger;
import com.zentanex.machine.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadedItemsFragment extends Fragment {

	public GridView gridView;
	/**
	 * Backing list for the adapter. It is created once, so a recreated view binds to the same
	 * adapter and its contents.
	 */
	protected ArrayList<DownloadItem> items;
	View listContainer;
	View progressContainer;
	View emptyView;
	TextView emptyText;
	protected DownloadListAdapter adapter;
	Button retryButton;

	protected int pageIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log("FrmFavority", "onCreateView");
		View view = inflater.inflate(
				R.layout.frm_category007, container, false);
		this.gridView = ((GridView) view.findViewById(R.id.myGrid));

		this.listContainer = view.findViewById(R.id.listContainer);
		this.progressContainer = view
				.findViewById(R.id.progressContainer);
		this.emptyView = view.findViewById(R.id.emptyContainer);
		this.emptyText = ((TextView) view.findViewById(R.id.internalEmpty));

		retryButton = (Button) view.findViewById(R.id.bnt_tryagain);
		// The retry button shows the spinner first, so the grid stays hidden until the new load
		// finishes.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setViewState(false, false);
				reloadDownloads();
			}
		});

		Configuration configuration = getResources().getConfiguration();
		this.gridView.setNumColumns(GridLayoutUtils.getDownloadColumns(configuration,
				getActivity()));
		this.gridView.setOnItemClickListener(this.itemClickListener);

		// Creates the list and adapter only on the first view creation. A later onCreateView keeps
		// the existing adapter instead of discarding loaded items.
		if (this.items == null) {
			this.items = new ArrayList<DownloadItem>();
			this.adapter = new DownloadListAdapter(getActivity(), this.items);
		}

		this.gridView.setBackgroundColor(Color.rgb(51, 51, 51));

		// The same spacing value is used between cells and as side padding; the top and bottom
		// padding is half of it, so a spacing of 8 gives 8 left and right and 4 top and bottom.
		int padding = GridLayoutUtils.getSpacing(configuration, getActivity());
		gridView.setVerticalSpacing(padding);
		gridView.setHorizontalSpacing(padding);
		gridView.setPadding(padding, padding / 2, padding, padding / 2);

		this.gridView.setAdapter(this.adapter);
		setHasOptionsMenu(true);
		// Starts in the loading state; DownloadsLoadTask later switches to the list or the empty
		// message.
		setViewState(false, false);

		return view;
	}

	/**
	 * Each call starts a new task. It is called from onResume, from the retry button and after a
	 * delete.
	 */
	public void reloadDownloads() {
		Logger.log("FrmFavority", "threadRefreshData");
		new DownloadsLoadTask().execute();
	}

	class DownloadsLoadTask extends AsyncTask<String, Void, ArrayList<DownloadItem>> {
		/**
		 * Runs on the background thread. It returns the listing of the download folder, or null
		 * when storage is unavailable, no folder is returned, or listing throws.
		 */
		protected ArrayList<DownloadItem> loadDownloadedItems(
			String...params) {
			if (DownloadStorage.isStorageAvailable())
				try {
					File downloadDir = DownloadStorage.getDownloadDir(getActivity());
					if (downloadDir != null) {
						Logger.log("FrmFavority", "file.getPath()=" + downloadDir.getPath());
						return DownloadStorage.listDownloads(downloadDir.getPath());
					}
				} catch (Exception e) {
					Logger.log("FrmFavority", "listing downloads failed: " + e);
				}
			return null;
		}

		protected void publishDownloads(ArrayList<DownloadItem>items) {
			// A null result and an empty list are treated the same way and both show the empty
			// message.
			if ((items != null) && (items.size() > 0)) {
				// The adapter is cleared before the new items are added, so a reload replaces the
				// grid rather than adding duplicates.
				DownloadedItemsFragment.this.adapter.clear();
				DownloadedItemsFragment.this.adapter.addAll(items);
				DownloadedItemsFragment.this.markLoaded();
			} else
				DownloadedItemsFragment.this.showEmptyMessage();
			super.onPostExecute(items);
		}

		@Override
		protected ArrayList<DownloadItem> doInBackground(String[] params) {
			return loadDownloadedItems(params);
		}

		@Override
		protected void onPostExecute(ArrayList<DownloadItem> result) {
			publishDownloads(result);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This item is matched by its title text in onOptionsItemSelected, so both strings must
		// stay identical.
		MenuItem searchItem = menu.add("Downloading");
		searchItem.setIcon(R.drawable.downloadoo);
		MenuItemCompat.setShowAsAction(searchItem, 5);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Truth table: any call with isComlpeted false shows only the progress container; true with
	 * isEmpty true shows only the empty container; true with isEmpty false shows only the list
	 * container.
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
		Logger.log("FrmFavority", title);
		if (menuItem.getTitle().toString().equals("Downloading")) {
			openDownloadsView();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	public void showEmptyMessage() {
		emptyText.setText("You have no item download !");
		setViewState(true, true);
	}

	public void openDownloadsView() {
		Intent intent = new Intent();
		// Opens the system download manager's list of downloads, not this fragment's folder
		// listing.
		intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
		startActivity(intent);
	}

	public void markLoaded() {
		Logger.log("FrmFavority", "loadDone");
		setViewState(true, false);
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {

			final DownloadItem item = DownloadedItemsFragment.this.adapter
					.getItem(position);
			final Context context = getActivity();
			// TextUtils.isEmpty is true for null as well as for an empty string, so taps on items
			// without a path do nothing.
			if (!TextUtils.isEmpty(item.path)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(item.title);

				builder.setPositiveButton(context.getString(R.string.play),
						new PlayVideoListener(context, item));

				// Delete is only offered on API level 9 and above
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					builder.setNegativeButton(context
									.getString(R.string.delete),
							new DeleteDownloadListener(context, item));

				builder.setNeutralButton(
						context.getString(R.string.custom),
						new ShareChooserListener(item, context));

				AlertDialog dialog = builder.create();
				// The dialog closes on an outside touch without running any of the button
				// listeners.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}

		class PlayVideoListener implements DialogInterface.OnClickListener {
			private final Context context;
			private final DownloadItem item;

			PlayVideoListener(Context context, DownloadItem item) {
				this.context = context;
				this.item = item;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
					// The player receives the local file path under the "DOWNLOAD_LINK" extra.
					Intent intent = new Intent(context, ProVideoPlayer.class);
					intent.putExtra("DOWNLOAD_LINK", item.path);
					context.startActivity(intent);
			}
		}

		class DeleteDownloadListener implements DialogInterface.OnClickListener {
			private final Context context;
			private final DownloadItem item;

			DeleteDownloadListener(Context context, DownloadItem item) {
				this.context = context;
				this.item = item;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the file, then reloads so the grid no longer shows the removed entry.
				DownloadStorage.delete(context,item.path);
				DownloadedItemsFragment.this.reloadDownloads();
			}
		}

		class ShareChooserListener implements DialogInterface.OnClickListener {
			private final DownloadItem item;
			private final Context context;

			ShareChooserListener(DownloadItem item, Context context) {
				this.item = item;
				this.context = context;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Builds a file Uri from the stored path and asks the user to pick any app that
				// can view it as video.
				Uri file = Uri.fromFile(new File(item.path));
				Intent playintent = new Intent(
						android.content.Intent.ACTION_VIEW, file);

				playintent.putExtra("title", item.title);
				// setDataAndType sets the data and the video MIME type together. The type limits
				// the chooser to apps that accept video.
				playintent.setDataAndType(file, "video/*");
				context.startActivity(Intent.createChooser(playintent,
						"Choose Player ..."));

			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Grid3", "onConfigurationChanged=");
		// Recomputes the column count for the new orientation or size without rebuilding the view.
		this.gridView.setNumColumns(GridLayoutUtils.getDownloadColumns(newConfig,getActivity()));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here means files added or removed while the fragment was paused appear when it
		// returns.
		reloadDownloads();
	}
}
