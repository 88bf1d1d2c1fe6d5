/*
 * Shows a movie's poster, name, summary and description on the detail screen. onCreateView takes
 * the movie from the host FrmMovieDetail, loads the poster through the image loader and keeps the
 * text and progress views in static fields. The static setInfo writes text into those views and
 * hides the progress indicator, whenever the text arrives.
 */
package com.zentanex.machine.MovieShowBox.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.data.MovieItem;
import com.zentanex.machine.MovieShowBox.util.Logger;
import com.zentanex.machine.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MovieInfoFragment extends Fragment {

	protected MovieItem movie;
	/**
	 * Static, so setInfo always updates the views of the most recently created fragment.
	 */
	private static TextView infoView;
	private static TextView descriptionView;
	private String summaryText = "";
	private String detailText = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	static View progressView;

	public static void setInfo(String info, String description) {
		// Text is set only when both strings are non-null and the view exists; the progress view
		// is hidden in either case.
		if ((description != null) && (info != null) && (infoView != null)) {
			infoView.setText(Html.fromHtml(info.trim()));
			descriptionView.setText(Html.fromHtml(description.trim()));		
		}
		if (progressView != null)
			progressView.setVisibility(View.GONE);
		
	}

	public MovieInfoFragment() {
		// The placeholder image is shown while loading, for an empty URI and on failure. RGB_565
		// halves memory per pixel compared with ARGB_8888.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumboo)
				.showImageForEmptyUri(R.drawable.thumboo)
				.showImageOnFail(R.drawable.thumboo).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log("FrmMovieDetail_Info", "onCreateView");
		setHasOptionsMenu(true);
		// The host activity must be an FrmMovieDetail; the movie it returns is used at once for
		// the image and name.
		movie = ((FrmMovieDetail) this.getActivity()).getMovie();
		View view = inflater.inflate(R.layout.frm_movie_info007, container, false);
		infoView = (TextView) view.findViewById(R.id.txt_info);
		descriptionView = (TextView) view.findViewById(R.id.txt_des);
		progressView = view.findViewById(R.id.progressContainer);
		imageLoader.displayImage(movie.image, (ImageView) view.findViewById(R.id.image), displayOptions, null);
		TextView textView = (TextView) view.findViewById(R.id.name);
		textView.setText(movie.name);

		return view;
	}

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState)
	  {
	    super.onActivityCreated(savedInstanceState);
	   
	  }
}
