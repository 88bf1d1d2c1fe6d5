/*
 * Hosts the song search screen. It attaches one SearchView fragment under the content view, then
 * passes it the "searchTerm" extra of the starting intent and of every later intent, and titles
 * the screen with that term. Menu choices re-sort the fragment's results or select all of them.
 * When the fragment reports that its selection was queued or handed to downloads, the activity
 * starts the download service where needed and closes the application-wide action mode.
 */
package com.zentanex.machine.TinyMusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.zentanex.machine.R;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.TinyMusic.fragments.SearchView;
import com.zentanex.machine.TinyMusic.service.SongDownloadService;

/**
 * Shows the results of a song search: hosts the SearchView fragment and searches for the
 * "searchTerm" extra, also when a new search arrives while it is on top.
 */
public class SearchActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * The one fragment. It is set in onCreate before any other method here uses it.
     */
    protected SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looking the fragment up by tag first means that after recreation the fragment the
        // manager restored is reused, instead of a second one being added over it.
        searchView = (SearchView) getFragmentManager().findFragmentByTag("search");
        if (searchView == null) {
            searchView = new SearchView();
            getFragmentManager().beginTransaction().add(android.R.id.content, searchView, "search").commit();
        }
    }

    // The fragment's view exists from here on
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs only on first creation. When state is restored the fragment keeps its earlier
        // results, so the search is not run again.
        if (savedInstanceState == null) {
            search(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest search rather than the one the
        // activity was started with.
        setIntent(intent);
        search(intent);
    }

    protected void search(Intent intent) {
        // An intent without the extra leaves the title and the results as they are.
        String term = intent.getStringExtra("searchTerm");
        if (term != null) {
            setTitle(term);
            searchView.startSearch(term);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id maps to one sort key of the fragment. Any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.search_sort_name:
                searchView.sortResults(SearchView.SORT_BY_NAME);
                return true;
            case R.id.search_sort_codec:
                searchView.sortResults(SearchView.SORT_BY_CODEC);
                return true;
            case R.id.search_sort_bitrate:
                searchView.sortResults(SearchView.SORT_BY_BITRATE);
                return true;
            case R.id.search_select_all:
                searchView.selectAll();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The selection was added to the play queue; the queue page opens next.
     */
    public void onSongsQueued() {
        finishActionMode();
    }

    /**
     * The selection was added to the download list: start downloading it.
     */
    public void onDownloadStarted() {
        startService(new Intent(this, SongDownloadService.class));
        Toast.makeText(this, R.string.search_download_started, Toast.LENGTH_SHORT).show();
        finishActionMode();
    }

    private void finishActionMode() {
        UIApplication app = (UIApplication) getApplication();
        // No action mode may be open, so one is finished only when the application holds it.
        if (app.getActionMode() != null) {
            app.getActionMode().finish();
        }
    }
}
