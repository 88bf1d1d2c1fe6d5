package com.zentanex.machine.MovieShowBox.ui;

import android.app.Application;
import android.support.v7.view.ActionMode;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.helpers.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class UIApplication extends Application {

	public static AppPrefs prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = new AppPrefs(this);
		// movies: the catalogue's base URL, and the image loader initialised once for every screen
		MovieApi.baseUrl = getString(R.string.server_url);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/*
	 * TinyMusic: the library database, image-loader configuration, contextual bar slots, playing
	 * song and search results, shared by its screens and services
	 */
	private LibraryDatabase libraryDatabase;
	private ImageLoaderConfiguration imageConfig;
	private ActionMode actionMode;
	private MainActivity.Playback playback;
	private Song currentSong;
	private final List<Song> songs = new ArrayList<Song>();
	private String lastQuery = "";

	public synchronized LibraryDatabase getLibraryDatabase() {
		if (libraryDatabase == null) {
			libraryDatabase = new LibraryDatabase(this);
		}
		return libraryDatabase;
	}

	public LibraryDatabase getLibrary() {
		return getLibraryDatabase();
	}

	public ImageLoaderConfiguration getImageConfig() {
		if (imageConfig == null) {
			imageConfig = ImageLoaderConfiguration.createDefault(this);
		}
		return imageConfig;
	}

	public ImageLoaderConfiguration getImageLoaderConfig() {
		return getImageConfig();
	}

	public ImageLoaderConfiguration getImageLoaderConfiguration() {
		return getImageConfig();
	}

	public ActionMode getActionMode() {
		return actionMode;
	}

	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
	}

	public MainActivity.Playback getPlayback() {
		return playback;
	}

	public void setPlayback(MainActivity.Playback playback) {
		this.playback = playback;
	}

	public Song getCurrentSong() {
		return currentSong;
	}

	public void setCurrentSong(Song currentSong) {
		this.currentSong = currentSong;
	}

	// the queue position, as FeedRepository keeps it
	public int getCurrentRecNum() {
		return new FeedRepository(this).getQueuePosition();
	}

	public int getPosition() {
		return getCurrentRecNum();
	}

	public List<Song> getSongs() {
		return songs;
	}

	public String getLastQuery() {
		return lastQuery;
	}

	public void setLastQuery(String lastQuery) {
		this.lastQuery = lastQuery;
	}
}
