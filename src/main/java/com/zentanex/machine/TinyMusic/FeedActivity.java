package com.zentanex.machine.TinyMusic;

import android.content.Intent;

/**
 * Shows the songs of one saved feed ("feed_id", "feed_title"): the songs the search finds for the
 * feed's title, with the same actions as the search results.
 */
public class FeedActivity extends SearchActivity {
    @Override
    protected void search(Intent intent) {
        String title = intent.getStringExtra("feed_title");
        setTitle(title);
        searchView.startSearch(title);
    }
}
