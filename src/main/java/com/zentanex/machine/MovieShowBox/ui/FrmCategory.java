package com.zentanex.machine.MovieShowBox.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * One movie list screen, titled with extra "Name". Extra "Search" true opens the keyword search;
 * otherwise extra "Key" picks the list: "favorites", "downloads", "" for every category, or one
 * category key.
 */
public class FrmCategory extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("Name");
		String key = getIntent().getStringExtra("Key");
		if (key == null) {
			key = "";
		}
		setTitle(name);
		Fragment fragment;
		if (getIntent().getBooleanExtra("Search", false)) {
			fragment = new KeywordSearchFragment("", key);
		} else if (key.equals("favorites")) {
			fragment = new FavoritesFragment();
		} else if (key.equals("downloads")) {
			fragment = new DownloadedItemsFragment();
		} else if (key.isEmpty()) {
			fragment = new GenreListFragment(key);
		} else {
			fragment = new GenreCategoryFragment(key);
		}
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
