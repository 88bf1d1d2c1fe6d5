package com.zentanex.machine.MovieShowBox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zentanex.machine.MovieShowBox.api.HttpLoader;
import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.MovieShowBox.data.FavoritesStore;
import com.zentanex.machine.MovieShowBox.data.MovieItem;
import com.zentanex.machine.R;

import org.json.JSONObject;

/** Detail screen of the movie given by extras ID, Name, Server and Image: its info tab. */
public class FrmMovieDetail extends AppCompatActivity {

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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.movies_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	/** The one action: save the shown movie into the favorites. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FavoritesStore.add(this, movie);
		Toast.makeText(this, R.string.movies_favorite_saved, Toast.LENGTH_SHORT).show();
		return true;
	}

	/** The movie of the extras; its fields are null when an extra is missing. */
	public MovieItem getMovie() {
		return movie;
	}
}
