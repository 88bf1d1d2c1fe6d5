/*
 * Searches every source from FeedRepository in parallel for a term, pages through the results and
 * lets the user pick songs to play, queue or download. startSearch empties the application's song
 * list, registers one SearchState per source and submits a SearchTask for each to a fresh thread
 * pool. Each task fetches a page on a pool thread and posts a ResultsRunnable to handler, which
 * appends the songs and records the page count. pendingTasks and sourceStates together decide what
 * updateViews shows: the empty view, the loading footer or the load-more footer. Selections are
 * kept in selectedSongs and mirrored by an action mode stored on the app. onCreateView must run
 * before startSearch or loadMore, and the options menu must exist before the search buttons can
 * expand searchMenuItem.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.SearchActivity;
import com.zentanex.machine.TinyMusic.data.result.SearchResult;
import com.zentanex.machine.TinyMusic.media.SearchProvider;
import com.zentanex.machine.TinyMusic.media.SearchSource;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchView extends Fragment {
    // Captures the numeric part of a label such as a bitrate
    private static final Pattern NUMBER_PATTERN = Pattern.compile(".*?([0-9\\.]+)");
    /**
     * Sort modes for sortResults. The values 0, 1 and 2 are the cases SongComparator.compare
     * switches on, and any other value leaves the order as it is.
     */
    public static final Integer SORT_BY_NAME = Integer.valueOf(0);
    public static final Integer SORT_BY_CODEC = Integer.valueOf(1);
    public static final Integer SORT_BY_BITRATE = Integer.valueOf(2);
    private static final String TAG = SearchView.class.getName();
    private SearchActivity activity;
    private SongAdapter songAdapter;
    private UIApplication app;
    private ExecutorService executor;
    private View emptyView;
    private Button emptySearchButton;
    private Button emptyChartButton;
    /**
     * Created with the fragment, so it runs posted ResultsRunnables on the thread that built the
     * fragment. Every change a search makes to the song list passes through it.
     */
    private Handler handler = new Handler();
    private View loaderView;
    private View footerView;
    private ListView searchList;
    /**
     * Synchronized because pool threads remove their task here while the UI thread adds tasks and
     * reads the size. A non-empty list keeps isEmpty false and shows the loading footer.
     */
    private List<SearchTask> pendingTasks = Collections.synchronizedList(new ArrayList<SearchTask>());
    /**
     * Only the first-page tasks of startSearch are pushed here, to be cancelled by the next
     * startSearch. Tasks submitted by loadMore are not tracked here.
     */
    private Stack<Future> futures = new Stack();
    private String searchTerm;
    /**
     * Holds one paging state per source, written by each SearchTask constructor. A newer state for
     * a source replaces the old one, and ResultsRunnable drops results whose state is no longer
     * the stored one.
     */
    private Map<SearchSource, SearchState> sourceStates = new HashMap<SearchSource, SearchState>();
    private View loadingMoreView;
    private View loadMoreView;
    private LibraryDatabase queueManager;
    private FeedRepository sourceRegistry;
    /**
     * Songs ticked by the user. A non-empty list keeps the action mode open, and the end of the
     * action mode empties it.
     */
    private List<Song> selectedSongs = new ArrayList<Song>();
    private View headerView;
    private MenuItem searchMenuItem;

    /**
     * Handles the contextual bar shown while songs are selected. Closing it for any reason ends in
     * onDestroyActionMode.
     */
    private android.support.v7.view.ActionMode.Callback actionModeCallback = new android.support.v7.view.ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(android.support.v7.view.ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.song_menu_play:
                    playSelected();
                    return true;
                case R.id.song_download:
                    downloadSelected();
                    return true;
                case R.id.song_add_queue:
                    // The toast reads selectedSongs.size() before the clear below. The clear must
                    // come before updateSelectionActionMode so that call finishes the action mode.
                    queueManager.applyToSongs(LibraryDatabase.ACTION_QUEUE,
                            selectedSongs);
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(
                                    R.string.added_to_queue,
                                    selectedSongs.size()),
                            Toast.LENGTH_SHORT).show();
                    selectedSongs.clear();
                    updateSelectionActionMode();
                    return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.search_context007, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
            // Clearing and redrawing unticks every row's checkbox. Resetting the app's action mode
            // lets updateSelectionActionMode start a fresh one on the next selection.
            selectedSongs.clear();
            updateViews();
            app.setActionMode(null);
        }

        @Override
        public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.search_results_view007, container, false);

        AppUtils.init(FacebookSdk.getApplicationContext());
        activity = (SearchActivity) getActivity();
        app = (UIApplication) activity.getApplicationContext();
        // The app's library serves as the queue, while a new FeedRepository supplies the search
        // sources for this view.
        queueManager = app.getLibrary();
        sourceRegistry = new FeedRepository(app);

        loaderView = view.findViewById(R.id.loader);
        emptyView = view.findViewById(R.id.empty);
        emptySearchButton = (Button) view
                .findViewById(R.id.empty_search_button);
        emptyChartButton = (Button) view.findViewById(R.id.empty_chart_button);
        searchList = (ListView) view.findViewById(R.id.search_list);

        // The footer holds both the loading and load-more indicators. It is added before
        // setupAdapter sets the adapter, which older Android versions require for list footers.
        footerView = inflater.inflate(R.layout.search_footer007, null, false);
        loadingMoreView = footerView.findViewById(R.id.loading_more);
        loadMoreView = footerView.findViewById(R.id.load_more);
        searchList.addFooterView(footerView);

        headerView = inflater.inflate(R.layout.search_header007, null, false);

        setupListeners();
        setupAdapter();
        updateViews();
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Requests the next page from each source whose state has pages left. For example, a state at
     * page 1 of 3 moves to page 2 and a new task for it is submitted. Sources without a state are
     * skipped.
     */
    public void loadMore() {
        for (SearchSource source : sourceRegistry.getSources()) {
            SearchState state = sourceStates.get(source);
            if (state != null && state.page < state.totalPages) {
                // Skips when no search has started yet or when the pool was shut down in onDetach,
                // leaving the page number unchanged.
                if (executor == null || executor.isShutdown()) {
                    continue;
                }
                state.page++;
                SearchTask task = new SearchTask(state);
                pendingTasks.add(task);
                executor.submit(task);
                // Called for each submitted task so the footer switches to the loading indicator
                // at once.
                updateViews();
            }
        }
    }

    private void setupListeners() {
        emptySearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItemCompat.expandActionView(searchMenuItem);
            }
        });
        emptyChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tab", R.string.search_tab);
                startActivity(intent);
            }
        });
        // The list's own checked state is not read. Selection is kept in selectedSongs and drawn
        // by the adapter.
        searchList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The footer sits at position size(), so this check keeps taps on it from being
                // treated as songs.
                if (position > -1 && position < app.getSongs().size()) {
                    Song song = null;
                    if (position < app.getSongs().size())
                        song = app.getSongs().get(position);

                    // Tapping a row toggles its song, and the list is then redrawn so the row's
                    // checkbox follows.
                    if (selectedSongs.contains(song)) {
                        selectedSongs.remove(song);
                    } else {
                        selectedSongs.add(song);
                    }
                    updateViews();
                    updateSelectionActionMode();
                }
            }
        });
        searchList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press toggles the row's checkbox in place instead of redrawing the list.
                // Returning true in every case keeps the plain click handler from also firing.
                if (position > -1 && position < app.getSongs().size()) {
                    Song song = app.getSongs().get(position);
                    if (song != null) {
                        CheckBox checkBox = (CheckBox) view
                                .findViewById(R.id.song_checkbox);
                        if (selectedSongs.contains(song)) {
                            checkBox.setChecked(false);
                            selectedSongs.remove(song);
                        } else {
                            checkBox.setChecked(true);
                            selectedSongs.add(song);
                        }
                        updateSelectionActionMode();
                    }
                }
                return true;
            }
        });
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItemCompat.expandActionView(searchMenuItem);
            }
        });
    }

    /**
     * The adapter wraps app.getSongs() itself, so songs added to or sorted in that list appear
     * after notifyDataSetChanged. startSearch calls this again for each new search.
     */
    private void setupAdapter() {
        songAdapter = new SongAdapter(activity,
                R.layout.search_row007, app.getSongs());
        searchList.setAdapter(songAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_main007, menu);
        // Stored for the empty-view button and header listeners, which expand it. Those listeners
        // need the options menu to have been created.
        searchMenuItem = menu.findItem(R.id.search_menu_item);
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat
                .getActionView(searchMenuItem);
        setupSearchView(searchView);
    }

    private void setupSearchView(final android.support.v7.widget.SearchView searchView) {
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint(getResources().getString(R.string.menu_search_hint));
        searchView.setOnSearchClickListener(new SearchViewClickListener(searchView));
        searchView
                .setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // A submitted query opens a new SearchActivity carrying the term instead
                        // of searching in this fragment, and the search field is then collapsed.
                        Intent intent = new Intent(activity,
                                SearchActivity.class);
                        intent.putExtra("searchTerm", query);
                        startActivity(intent);
                        MenuItemCompat.collapseActionView(searchMenuItem);
                        return true;
                    }
                });
    }

    private void playSelected() {
        // Runs while selectedSongs is still filled, so it only updates the title. The app's
        // position is read before queueing and passed to sourceRegistry afterwards, and the queue
        // change is announced before the queue tab opens.
        updateSelectionActionMode();
        int currentPosition = app.getPosition();
        queueManager
                .applyToSongs(LibraryDatabase.ACTION_QUEUE, selectedSongs);
        sourceRegistry.setPosition(currentPosition);
        queueManager.notifyQueueChanged();
        activity.onSongsQueued();

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab", R.string.queue_tab);
        startActivity(intent);
    }

    private void downloadSelected() {
        queueManager.applyToSongs(LibraryDatabase.ACTION_DOWNLOAD,
                selectedSongs);
        activity.onDownloadStarted();
    }

    private boolean isEmpty() {
        // Counts as empty only when there are no songs and no task is still running, so the empty
        // view stays hidden while the first results are awaited.
        return (app.getSongs().size() < 1 && pendingTasks.size() < 1);
    }

    /**
     * Orders names case-insensitively using Locale.US, and sorts a null name after any name. For
     * example, "abc" comes before "ABD", and null comes after both.
     */
    private int compareStrings(String str1, String str2) {
        if (str1 == null && str2 == null)
            return 0;
        if (str1 == null)
            return 1;
        if (str2 == null)
            return -1;
        return str1.toLowerCase(Locale.US).compareTo(
                str2.toLowerCase(Locale.US));
    }

    /**
     * Compares the first number of two labels as floats, e.g. "320 kbps" gives 320. A null,
     * empty or unparseable label counts as 0, so such songs tie.
     */
    private int compareNumbers(String str1, String str2) {
        // A label like "1.2.3" matches the pattern but fails Float.valueOf; the exception is
        // swallowed and the value stays 0. The lazy prefix takes the first run of digits, so "mp3
        // 320" gives 3.
        Float num1 = 0f;
        Float num2 = 0f;
        try {
            if (str1 != null && str1.length() > 0) {
                Matcher matcher = NUMBER_PATTERN.matcher(str1);
                num1 = Float.valueOf((matcher.find() ? matcher.group(1) : "0"));
            }
        } catch (Exception e) {
        }

        try {
            if (str2 != null && str2.length() > 0) {
                Matcher matcher = NUMBER_PATTERN.matcher(str2);
                num2 = Float.valueOf((matcher.find() ? matcher.group(1) : "0"));
            }
        } catch (Exception e) {
        }
        return num1.compareTo(num2);
    }

    /**
     * Raw comparator over Song. Mode 0 orders by file name. Modes 1 and 2 negate the number
     * comparison so higher numbers come first, for example "320 kbps" before "128 kbps". Other
     * modes return 0 and, because Collections.sort is stable, keep the current order.
     */
    class SongComparator implements Comparator {
        final int sortMode;

        SongComparator(int sortMode) {
            this.sortMode = sortMode;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            int num = 0;
            Song song1 = (Song) lhs;
            Song song2 = (Song) rhs;
            switch (sortMode) {
                case 0:
                    num = compareStrings(song1.getFileName(),
                            song2.getFileName());
                    break;
                case 1:
                    // Codec labels go through the same number extraction, so only a digit run in
                    // them affects the order, and labels without one tie at 0.
                    num = compareNumbers(song1.getCodec(), song2.getCodec()) * -1;
                    break;
                case 2:
                    num = compareNumbers(song1.getBitrateLabel(),
                            song2.getBitrateLabel()) * -1;
                    break;
            }
            return num;
        }
    }

    /**
     * Fetches one page for one SearchState on a pool thread and hands the result to the handler's
     * thread.
     */
    class SearchTask implements Runnable {
        private SearchState state;

        public SearchTask(SearchState state) {
            // Registering the state in sourceStates here, on the calling thread, makes it the
            // current state for its source before the task runs.
            this.state = state;
            sourceStates.put(state.source.getSource(), state);
        }

        @Override
        public void run() {
            // The blocking search runs on the pool thread. The task leaves pendingTasks before
            // posting, so when the results are applied, updateViews no longer counts it as
            // running.
            SearchResult result = state.source.search(state.term, state.page);
            if (pendingTasks.contains(this))
                pendingTasks.remove(this);

            postResults(result);

        }

        private void postResults(SearchResult result) {
            handler.post(new ResultsRunnable(result));
        }

        class ResultsRunnable implements Runnable {
            final SearchResult result;

            ResultsRunnable(SearchResult result) {
                this.result = result;
            }

            @Override
            public void run() {
                // A failed result, or one of a search that a newer one replaced, adds nothing and
                // keeps totalPages, but updateViews still runs so the footer reflects the finished
                // task.
                if (result.isSuccess() && sourceStates.get(state.source.getSource()) == state) {
                    Map<String, Object> map = (Map<String, Object>) result.getData();
                    List<Song> songs = (List<Song>) map.get("songs");
                    app.getSongs().addAll(songs);
                    // Without a "total" entry the source is taken to have one page, so load-more
                    // stays hidden for it. With a total of 5, load-more stays offered until page
                    // reaches 5.
                    state.totalPages = map.containsKey("total") ? (Integer) map
                        .get("total") : 1;
                    Log.d(TAG, state + " results total pages: " + state.totalPages);
                }

                updateViews();
            }

        }
    }

    /**
     * Starts the action mode on the first selection and updates its title with the count. With
     * nothing selected it finishes the mode, which leads to onDestroyActionMode.
     */
    public void updateSelectionActionMode() {
        if (selectedSongs.size() > 0) {
            if (app.getActionMode() == null) {
               app.setActionMode(activity.startSupportActionMode(actionModeCallback));
            }
            app.getActionMode().setTitle(
                    activity.getResources().getString(R.string.selected,
                            selectedSongs.size()));
        } else if (app.getActionMode() != null) {
            app.getActionMode().finish();
        }
    }

    public void selectAll() {
        // Removing first and then adding every song leaves each song in the selection once,
        // however many were already selected.
        selectedSongs.removeAll(app.getSongs());
        selectedSongs.addAll(app.getSongs());
        updateViews();
        updateSelectionActionMode();
    }

    public void updateViews() {
        synchronized (this) {
            boolean empty = isEmpty();
            if (songAdapter != null)
                songAdapter.notifyDataSetChanged();
            // The loader spinner is always hidden here. Only showLoading shows it, so the first
            // update after a search replaces it.
            if (loaderView != null)
                loaderView.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (searchList != null)
                searchList.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (footerView != null) {
                loadingMoreView.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.GONE);
                // While tasks are pending, only the loading indicator shows. Otherwise load-more
                // shows if any source has pages left, for example page 2 of 3.
                if (pendingTasks.size() > 0) {
                    loadingMoreView.setVisibility(View.VISIBLE);
                } else {

                    Iterator<SearchSource> iter = sourceStates.keySet().iterator();
                    while (iter.hasNext()) {
                        SearchSource src = iter.next();
                        SearchState state = sourceStates.get(src);
                        if (state.page < state.totalPages) {
                            loadMoreView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
    }

    // Paging state of one search provider for the current term
    class SearchState {
        public SearchProvider source;
        public String term;
        /**
         * Starts at 1 and is replaced from each successful result. page is the last page
         * requested, and loadMore raises it before its task runs.
         */
        public int totalPages;
        public int page;

        public SearchState(SearchProvider source, String term, int totalPages,
                           int page) {
            this.source = source;
            this.term = term;
            this.totalPages = totalPages;
            this.page = page;
        }
    }

    /**
     * Replaces any running search. The old pool is shut down with interruption, its tracked
     * futures are cancelled and a new pool is made, even when there are no sources.
     */
    public void startSearch(String term) {
        Log.d(TAG, "Start search for term: " + term);
        app.setLastQuery(term);
        if (executor != null && !executor.isShutdown())
            executor.shutdownNow();
        while (!futures.empty()) {
            Future future = futures.pop();
            future.cancel(true);
        }
        // Up to ten sources are searched at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(10);
        int items = sourceRegistry.getSources().size();
        if (items > 0) {
            searchTerm = term;
            // The shared list is emptied and rebound before any task is submitted, so the new
            // term's rows start from an empty list.
            app.getSongs().clear();
            setupAdapter();
            showLoading();
            for (SearchSource source : sourceRegistry.getSources()) {
                try {
                    SearchState state = new SearchState(
                        (SearchProvider) source.providerClass.newInstance(), term, 1, 1);
                    SearchTask task = new SearchTask(state);
                    pendingTasks.add(task);
                    futures.push(executor.submit(task));
                } catch (Exception e) {
                    Log.e(TAG, "Failed adding search source: " + source.label, e);
                }
            }
        } else {
            // With no sources, the previous results remain on screen and only a toast is shown.
            Toast.makeText(activity, getResources().getString(R.string.no_search_sources), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The last search's pool is shut down when the fragment goes, so its threads don't keep it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (executor != null)
            executor.shutdownNow();
    }

    /**
     * Builds rows from app.getSongs() by position and reuses convertView when one is given.
     * getView checks the position against the list size before reading it.
     */
    class SongAdapter extends ArrayAdapter<Song> {
        public SongAdapter(Context context, int textViewResourceId,
                           List<Song> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        private Context context;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // assign the view we are converting to a local variable
            View v = convertView;

            // first check to see if the view is null. if so, we have to inflate
            // it.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.search_row007, null);
            }

            Song song = null;
            if (position < app.getSongs().size())
                song = app.getSongs().get(position);

            if (song != null) {

                TextView artistView = (TextView) v.findViewById(R.id.artist);
                TextView albumView = (TextView) v.findViewById(R.id.album);
                TextView durationView = (TextView) v
                        .findViewById(R.id.song_duration);
                TextView qualityView = (TextView) v.findViewById(R.id.quality);
                CheckBox checkBox = (CheckBox) v
                        .findViewById(R.id.song_checkbox);

                TextView titleView = (TextView) v.findViewById(R.id.song);
                titleView.setText(song.getTitle() != null ? song.getTitle()
                        : song.getFileName());
                artistView.setText(song.getArtist());
                albumView.setText(song.getAlbum());
                durationView.setText(song.getDuration());

                // Joins the codec and bitrate label with " - ", then always appends an arrow and
                // the quality's ordinal. For example, "mp3", "320 kbps" and ordinal 2 give "mp3 -
                // 320 kbps" followed by the arrow and 2, so the label is never empty.
                String quality = "";
                quality += song.getCodec() != null ? song.getCodec() : "";
                if (song.getBitrateLabel() != null) {
                    if (quality.length() > 0)
                        quality += " - ";
                    quality += song.getBitrateLabel();
                }
                quality += "  \u2192 " + song.getQuality().ordinal();
                qualityView.setText(quality);
                qualityView.setVisibility(quality.length() > 0 ? View.VISIBLE
                    : View.GONE);

                durationView
                        .setVisibility(song.getDuration() != null ? View.VISIBLE
                                : View.GONE);

                artistView.setVisibility(song.getArtist() != null ? View.VISIBLE
                    : View.GONE);

                albumView
                        .setVisibility(song.getAlbum() != null ? View.VISIBLE
                                : View.GONE);

                // Because rows are recycled, the checkbox state and a listener for this row's song
                // are set again on every bind.
                checkBox.setChecked(selectedSongs.contains(song));
                checkBox.setOnClickListener(new SongCheckListener(song));
            }

            return v;
        }

        class SongCheckListener implements View.OnClickListener {
            final Song song;

            SongCheckListener(Song song) {
                this.song = song;
            }

            @Override
            public void onClick(View v) {
                // A tick toggles the song and redraws the whole list so every row's checkbox
                // matches selectedSongs.
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                } else {
                    selectedSongs.add(song);
                }
                updateSelectionActionMode();
                updateViews();
            }
        }

    }

    public void showLoading() {
        // Shows only the spinner. The list and empty view come back when the first result triggers
        // updateViews.
        loaderView.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void sortResults(int sortType) {
        // Sorts the shared song list in place; the adapter shows the new order after updateViews
        // notifies it.
        Collections.sort(app.getSongs(), new SongComparator(sortType));
        updateViews();
    }

    class SearchViewClickListener implements View.OnClickListener {
        final android.support.v7.widget.SearchView searchView;

        SearchViewClickListener(android.support.v7.widget.SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void onClick(View view) {
            // Puts the last query back without submitting it and selects its text, so typing
            // replaces it.
            searchView.setQuery(app.getLastQuery(), false);
            EditText editText = (EditText) view
                    .findViewById(R.id.search_src_text);
            if (editText != null) {
                editText.selectAll();
            }
        }
    }
}
