package com.zentanex.machine.MovieShowBox.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentanex.machine.MovieShowBox.data.MovieItem;
import com.zentanex.machine.R;

import java.util.ArrayList;

/** Grid cells of movies: the poster with the name below it. */
public class MovieListAdapter extends ArrayAdapter<MovieItem> {

	private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.thumboo).showImageForEmptyUri(R.drawable.thumboo).showImageOnFail(R.drawable.thumboo).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public MovieListAdapter(Context context, ArrayList<MovieItem> items) {
		super(context, 0, items);
	}

	/** 1 for the favorites grid, 0 (the default) for catalogue pages; both show the same cell, so it is not kept. */
	public void setViewType(int viewType) {
	}

	/** The movie at position, or null outside the list. */
	public MovieItem getMovie(int position) {
		return position >= 0 && position < getCount() ? getItem(position) : null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.movie_cell007, parent, false);
		}
		MovieItem item = getItem(position);
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		ImageLoader.getInstance().displayImage(item.image, (ImageView) view.findViewById(R.id.image), displayOptions, null);
		return view;
	}
}
