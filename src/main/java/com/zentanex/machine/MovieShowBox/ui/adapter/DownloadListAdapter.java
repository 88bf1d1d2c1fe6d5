package com.zentanex.machine.MovieShowBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.data.DownloadItem;
import com.zentanex.machine.R;

import java.util.ArrayList;

/** Grid cells of downloaded files: a video mark with the file title below it. */
public class DownloadListAdapter extends ArrayAdapter<DownloadItem> {

	public DownloadListAdapter(Context context, ArrayList<DownloadItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.movie_cell007, parent, false);
			((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.thumboo);
		}
		((TextView) view.findViewById(R.id.name)).setText(getItem(position).title);
		return view;
	}
}
