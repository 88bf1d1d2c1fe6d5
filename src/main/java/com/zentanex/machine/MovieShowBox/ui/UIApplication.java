package com.zentanex.machine.MovieShowBox.ui;

import android.app.Application;

import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;

import java.util.ArrayList;
import java.util.List;

public class UIApplication extends Application {

	public static com.zentanex.machine.helpers.AppPrefs prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = new com.zentanex.machine.helpers.AppPrefs(this);
		// movies: the catalogue's base URL, and the image loader initialised once for every screen
		com.zentanex.machine.MovieShowBox.api.MovieApi.baseUrl = getString(com.zentanex.machine.R.string.server_url);
		com.d.a.b.d_2.a().a(new com.d.a.b.Config(this));
	}

	/*
	 * TinyMusic: the library database, image-loader configuration, contextual bar slots, playing
	 * song and search results, shared by its screens and services
	 */
	private LibraryDatabase libraryDatabase;
	private com.d.a.b.Config imageConfig;
	private android.support.v7.view.ActionMode actionMode;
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

	public com.d.a.b.Config getImageConfig() {
		if (imageConfig == null) {
			imageConfig = new com.d.a.b.Config(this);
		}
		return imageConfig;
	}

	public com.d.a.b.Config getImageLoaderConfig() {
		return getImageConfig();
	}

	public com.d.a.b.Config getImageLoaderConfiguration() {
		return getImageConfig();
	}

	public android.support.v7.view.ActionMode getActionMode() {
		return actionMode;
	}

	public void setActionMode(android.support.v7.view.ActionMode actionMode) {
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
