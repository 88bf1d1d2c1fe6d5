package com.zentanex.machine.MovieShowBox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.b_2;

import com.zentanex.machine.MovieShowBox.api.HttpLoader;
import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.MovieShowBox.data.MovieItem;
import com.zentanex.machine.R;

import org.json.JSONObject;

/** Detail screen of the movie given by extras ID, Name, Server and Image: its info tab. */
public class FrmMovieDetail extends b_2 {

	private final MovieItem movie = new MovieItem();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		movie.id = intent.getStringExtra("ID");
		movie.name = intent.getStringExtra("Name");
		movie.server = intent.getStringExtra("Server");
		movie.image = intent.getStringExtra("Image");
		setTitle(movie.name);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new MovieInfoFragment()).commit();
		new HttpLoader().load(MovieApi.getMovieUrl(movie.id, movie.server), new HttpLoader.ResponseHandler() {
			@Override
			public void onSuccess(String body) {
				try {
					JSONObject json = new JSONObject(body);
					MovieInfoFragment.setInfo(json.getString("info"), json.getString("description"));
				} catch (Exception e) {
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Exception error) {
				MovieInfoFragment.setInfo(getString(R.string.movies_detail_failed), "");
			}
		});
	}

	/** The movie of the extras; its fields are null when an extra is missing. */
	public MovieItem getMovie() {
		return movie;
	}
}
