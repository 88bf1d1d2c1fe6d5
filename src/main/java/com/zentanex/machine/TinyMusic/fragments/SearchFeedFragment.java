/*
 * Shows the feeds stored in the library database in a list with a search header on top. Tapping a
 * feed opens FeedActivity with its id and title, and tapping the header toggles search in the
 * activity. setupAdapter queries the feeds once into a managed cursor that the adapter and the
 * click handler share; refresh requeries it and hides the loading indicator. The action-mode
 * callback inflates its own menu, handles no items, and on close refreshes the list and clears the
 * application's action mode.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentanex.machine.R;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.TinyMusic.FeedActivity;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;

public class SearchFeedFragment extends Fragment {
    private static final String TAG = SearchFeedFragment.class.getName();

    private MainActivity activity;
    private UIApplication app;

    /**
     * Feed repo.
     */
    private FeedRepository feedRepository;

    /**
     * Feeds adapter.
     */
    private FeedAdapter feedAdapter;

    private LibraryDatabase libraryDatabase;

    private Cursor cursor;

    private View loader;

    private View emptyView;

    private ListView feedList;

    private Handler handler = new Handler();

    /**
     * List header bar.
     */
    private View headerView;

    /**
     * Selection mode callback.
     */
    private ActionMode.Callback actionCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // After the mode closes, the list is requeried and the application-wide mode is
            // cleared.
            refresh();
            app.setActionMode(null);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // No item id is matched, so every click returns false and goes to default handling.
            switch (item.getItemId()) {

                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.search_context007, menu);
            return true;
        }
    };

    /**
     * Setup item listeners.
     */
    private void setListeners() {
        feedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> tvParent, View clickedView,
                                    int viewPosition, long id) {
                // Position 0 is the header view
                int pos = viewPosition - 1;

                // Rejects the header, which gives pos -1, and any position past the rows. Tapping
                // the first feed gives viewPosition 1 and pos 0.
                if (pos > -1 && pos < cursor.getCount()) {
                    cursor.moveToPosition(pos);

                    Intent intent = new Intent(activity, FeedActivity.class);
                    // The feed query must return the "_id" and "title" columns.
                    intent.putExtra("feed_id", cursor.getInt(cursor.getColumnIndex("_id")));
                    intent.putExtra("feed_title", cursor.getString(cursor.getColumnIndex("title")));
                    activity.startActivity(intent);
                }
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.toggleSearch();
            }
        });
    }

    /**
     * Setup and refresh list adapter.
     */
    private void setupAdapter() {
        // The cursor is managed by the activity, which deactivates and requeries it with the
        // activity's lifecycle.
        cursor = libraryDatabase.queryFeeds();
        activity.startManagingCursor(cursor);
        // Empty mappings; bindFeedView sets the title by hand.
        feedAdapter = new FeedAdapter(activity, R.layout.feed_row007, cursor, new String[]{}, new int[]{});

        feedList.setAdapter(feedAdapter);
    }

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_feed_view007, container,
                false);

        activity = (MainActivity) getActivity();
        app = (UIApplication) activity.getApplicationContext();
        libraryDatabase = app.getLibraryDatabase();
        feedRepository = new FeedRepository(app);
        loader = view.findViewById(R.id.loader);
        emptyView = view.findViewById(R.id.empty);
        feedList = (ListView) view.findViewById(R.id.feed_list);

        // The header is inflated without a parent and added before setupAdapter calls setAdapter,
        // an order that older ListView releases require for header views.
        headerView = inflater.inflate(R.layout.search_header007, null, false);
        feedList.addHeaderView(headerView);

        setListeners();

        setupAdapter();
        // Hides the loading indicator once the first query is in place.
        refresh();

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Refresh db.
     */
    public void refresh() {
        // Both steps are skipped when their object is null, so calling refresh before onCreateView
        // does nothing.
        if (cursor != null) {
            cursor.requery();
        }

        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    // Options menu.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.feeds_main007, menu);
    }

    /**
     * Class FeedAdapter
     * <p/>
     * Binds feed titles to the list rows.
     */
    class FeedAdapter extends SimpleCursorAdapter {

        protected int layoutRes;

        public FeedAdapter(Context context, int layout, Cursor cursor,
                           String[] from, int[] to) {
            super(context, layout, cursor, from, to);
            layoutRes = layout;
        }

        /**
         * Bind data to a view.
         *
         * @param cursor  query cursor
         * @param view    row view
         */
        protected void bindFeedView(Cursor cursor, View view) {
            // Only the title column is read; the row layout must contain a title view.
            String feedTitle = cursor.getString(cursor.getColumnIndex("title"));

            TextView titleLabel = (TextView) view.findViewById(R.id.title);

            titleLabel.setText(feedTitle);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            bindFeedView(cursor, view);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // CursorAdapter calls bindView after newView as well, so a new row's title is set here
            // and again there.
            final View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);

            bindFeedView(cursor, view);

            return view;
        }
    }
}
