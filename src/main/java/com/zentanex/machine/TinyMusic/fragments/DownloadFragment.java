/*
 * Shows the download queue kept in the library database's TABLE as a list that the user can
 * reorder by drag-and-drop, select, and delete or retry through a contextual action mode. One
 * cursor, created in setupAdapter, backs the adapter and every position-to-id lookup, and
 * refreshViews requeries it after each change so rows and the empty view follow the database.
 * Progress comes from SongDownloadService: the fragment binds in onAttach, installs a listener
 * whose events redraw the list, and reads the service's static activeDownloads while binding rows.
 * selectedIds is the selection state shared by row binding, updateActionMode and the menu actions.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentanex.machine.R;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.playback.DownloadItem;
import com.zentanex.machine.TinyMusic.playback.DownloadState;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.TinyMusic.service.SongDownloadService;
import com.zentanex.machine.TinyMusic.widget.DDListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every handler here changes selectedIds or the database and then calls refreshViews and/or
 * updateActionMode, which keeps checkboxes, the contextual bar and row contents in step.
 */
public class DownloadFragment extends Fragment {
    /**
     * Tag for the log entry written when unbinding the service throws.
     */
    private static final String TAG = DownloadFragment.class.getName();
    /**
     * File queue adapter.
     */
    private DownloadAdapter adapter;
    /**
     * Application instance.
     */
    private UIApplication app;
    /**
     * Activity instance.
     */
    private MainActivity activity;
    /**
     * Empty view.
     */
    private View emptyView;
    /**
     * Empty view navigate to search page button.
     */
    private Button emptySearchButton;
    /**
     * Download list view.
     */
    private DDListView listView;
    /**
     * Loading indicator.
     */
    private ProgressBar loader;
    /**
     * Bound to download service.
     */
    private boolean bound = false;

    /**
     * Current cursor.
     */
    private Cursor cursor;
    /**
     * Song database.
     */
    private LibraryDatabase libraryDatabase;
    /**
     * Selected library song ids.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Download service instance.
     */
    private SongDownloadService downloadService;
    /**
     * Drop listener.
     */
    private DDListView.DropListener dropListener = new DDListView.DropListener() {
        // Reorders by ids, not positions: the cursor is moved to each position to read the _ID
        // stored there. For example, dragging row 0 onto row 3 reads the ids at positions 0 and 3
        // and passes both to moveSong.
        @Override
        public void onDrop(int from, int to) {
            // The dragged row's id must be read first, because the next moveToPosition moves the
            // same cursor.
            cursor.moveToPosition(from);
            int fromId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));

            cursor.moveToPosition(to);
            libraryDatabase.moveSong(LibraryDatabase.TABLE, fromId, cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            // Requeries so the list shows the order now stored in the database.
            refreshViews();
        }
    };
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
            // Runs whenever the mode ends, including through finish in updateActionMode. It
            // empties the selection, redraws rows so their boxes uncheck, and clears the
            // application-wide mode so the next selection starts a new one.
            selectedIds.clear();
            refreshViews();
            app.setActionMode(null);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete and retry items report handled; any other item falls to default and
            // returns false.
            boolean handled = true;

            switch (item.getItemId()) {
                case R.id.delete:
                    // Remove songs from db and cancel their downloads
                    libraryDatabase.deleteSongs(LibraryDatabase.TABLE, selectedIds);

                    // downloadService is null before the connection arrives and after a
                    // disconnect; in that case only the database rows are removed.
                    if (downloadService != null) {
                        downloadService.cancelDownloads(selectedIds);
                    }

                    // The selection is emptied before updateActionMode, so it sees a count of zero
                    // and finishes the bar.
                    selectedIds.clear();
                    refreshViews();
                    updateActionMode();

                    break;
                case R.id.option_retry_downloads:
                    retryDownloads();
                    break;
                default:
                    handled = false;
            }

            return handled;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Supplies the delete and retry items handled in onActionItemClicked.
            mode.getMenuInflater().inflate(R.menu.download_context007, menu);
            return true;
        }
    };

    /**
     * Reset failed download records.
     */
    private void retryDownloads() {
        // Runs only while the service is connected and its map exists. Dropping an id from
        // activeDownloads discards that song's recorded state, such as a failure, so bindRow shows
        // the row with its duration again.
        if (downloadService != null && SongDownloadService.activeDownloads != null) {
            for (Integer songId : selectedIds) {
                // A key index of -1 or lower means the id has no entry, so only ids that are
                // present are removed.
                if (SongDownloadService.activeDownloads.indexOfKey(songId) > -1) {
                    SongDownloadService.activeDownloads.remove(songId);
                }
            }
        }

        // The service is started as well as bound, so it keeps running on its own;
        // bindDownloadService does nothing when already bound.
        startDownloadService();
        // The selection is cleared before updateActionMode, so the bar is finished.
        selectedIds.clear();
        refreshViews();
        updateActionMode();
    }

    /**
     * Download service connection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The binder is cast to the service's local binder type to reach the service instance
            // directly.
            downloadService = ((SongDownloadService.DownloadBinder) service).getService();

            // Each event only requeries and redraws, because bindRow reads progress from
            // activeDownloads every time a row is bound.
            downloadService.setListener(new SongDownloadService.DownloadListener() {
                @Override
                public void onDownloadUpdated(DownloadItem di) {
                    refreshViews();
                }

                @Override
                public void onItemRemoved(Integer songId) {
                    refreshViews();
                }

                @Override
                public void onDownloadComplete(DownloadItem item) {
                    refreshViews();
                }

                @Override
                public void onDownloadFailed(DownloadItem item) {
                    refreshViews();
                }

                @Override
                public void onDownloadCancelled(DownloadItem item) {
                    refreshViews();
                }

                @Override
                public void onQueueEmpty() {
                    // An empty queue unbinds and stops the service from here, so no started
                    // service remains once nothing is queued.
                    stopDownloadService();
                    refreshViews();
                }
            });

            // Refresh downloading state
            downloadService.refreshState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The platform calls this when the service's connection is lost, not on a normal
            // unbind. Detaching the listener stops events reaching this fragment; bound is left as
            // it is.
            if (downloadService != null) {
                downloadService.setListener(null);
                downloadService = null;
            }
        }
    };

    /**
     * Setup item listeners.
     */
    private void setupListeners() {
        // The list gets a wrapper that forwards to the dropListener field, so the reorder logic
        // lives in one place.
        listView.setDropListener(new DDListView.DropListener() {
            @Override
            public void onDrop(int from, int to) {
                dropListener.onDrop(from, to);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> tvParent, View clickedView,
                                    int viewPosition, long id) {
                // The clicked position is used directly as the cursor position, because this list
                // has no header rows.
                cursor.moveToPosition(viewPosition);

                Integer songId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));

                if (songId != null) {
                    // Toggle step. remove receives the boxed Integer, so it removes by value and
                    // not by index, and each id is stored at most once.
                    if (selectedIds.contains(songId)) {
                        selectedIds.remove(songId);
                    } else {
                        selectedIds.add(songId);
                    }

                    // updateActionMode starts, retitles or finishes the bar from the new count;
                    // refreshViews then rebinds rows so the checkboxes match.
                    updateActionMode();
                    refreshViews();
                }
            }

        });

        // A long press toggles the same selection but checks the row's own box directly instead of
        // rebinding every row. It returns true so the press is consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View clickedView, int viewPosition, long id) {
                cursor.moveToPosition(viewPosition);

                Integer songId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));

                if (songId != null) {
                    // The row layout must contain song_checkbox.
                    CheckBox box = (CheckBox) clickedView.findViewById(R.id.song_checkbox);

                    if (selectedIds.contains(songId)) {
                        box.setChecked(false);
                        selectedIds.remove(songId);
                    } else {
                        box.setChecked(true);
                        selectedIds.add(songId);
                    }

                    updateActionMode();
                }

                return true;
            }
        });
    }

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The fields must be set before setupListeners, setupAdapter and refreshViews, which all
        // read them.
        View view = inflater.inflate(R.layout.download_view007, container,
                false);

        activity = (MainActivity) getActivity();
        // UIApplication holds the shared library database and the current action mode.
        app = (UIApplication) activity.getApplicationContext();

        libraryDatabase = app.getLibraryDatabase();
        loader = (ProgressBar) view.findViewById(R.id.loader);
        emptyView = view.findViewById(R.id.empty);
        emptySearchButton = (Button) view.findViewById(R.id.empty_search_button);
        listView = (DDListView) view.findViewById(android.R.id.list);

        // The list is put in multiple-choice mode, but the selection this fragment acts on is
        // selectedIds.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        emptySearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the empty queue screen the button opens search through the activity.
                activity.toggleSearch();
            }
        });

        setupListeners();
        setupAdapter();

        // Without this call onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);

        // Sets the first list or empty-view visibility from the row count.
        refreshViews();

        return view;
    }

    /**
     * Select all songs.
     */
    public void selectAll() {
        // Does nothing before setupAdapter has made the cursor. It walks every row and adds each
        // id not yet present, so repeated calls add no duplicates. For example, with ids 4, 7 and
        // 9 and only 7 selected, the list becomes 7, 4, 9.
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Integer songId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                if (!selectedIds.contains(songId)) {
                    selectedIds.add(songId);
                }
            }
            refreshViews();
            updateActionMode();
        }
    }

    // Attached to the activity: bind to a running download service.
    @Override
    public void onAttach(Activity activity) {
        // The activity is stored first because bindDownloadService builds its Intent from it;
        // binding starts before any view exists.
        this.activity = (MainActivity) activity;
        bindDownloadService();
        super.onAttach(activity);
    }

    // Options menu.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.download_main007, menu);
        // Whenever the menu is rebuilt, the contextual bar is brought back in line with the
        // current selection.
        updateActionMode();
    }

    /**
     * Configure cursor adapter.
     */
    public void setupAdapter() {
        // This one cursor serves the adapter and every position lookup. startManagingCursor ties
        // its deactivation and requery to the activity's lifecycle.
        cursor = app.getLibraryDatabase().queryTable(LibraryDatabase.TABLE);
        activity.startManagingCursor(cursor);

        // The from and to arrays are empty, so no columns are mapped automatically; bindRow fills
        // every row by hand.
        adapter = new DownloadAdapter(activity,
                R.layout.download_row007, cursor, new String[]{}, new int[]{});

        listView.setAdapter(adapter);
    }

    /**
     * Start the download service.
     */
    public void startDownloadService() {
        Intent intent = new Intent(activity, SongDownloadService.class);
        // A started service keeps running after its clients unbind; stopDownloadService is the
        // counterpart.
        activity.startService(intent);
        bindDownloadService();
    }

    /**
     * Stop the download service.
     */
    public void stopDownloadService() {
        if (activity != null) {
            // The service is unbound first, because a service that still has bound clients is not
            // destroyed by stopService.
            unbindDownloadService();
            activity.stopService(new Intent(activity, SongDownloadService.class));
        }
    }

    /**
     * Bind to the download service.
     */
    public void bindDownloadService() {
        Intent intent = new Intent(activity, SongDownloadService.class);
        // bound is set before bindService so the same connection is never bound twice. Without
        // BIND_AUTO_CREATE, the binding connects only once the service has been started;
        // BIND_WAIVE_PRIORITY keeps it from raising the service process's priority.
        if (!bound) {
            bound = true;
            activity.bindService(intent, serviceConnection, Context.BIND_WAIVE_PRIORITY);
        }
    }

    /**
     * Unbind the download service.
     */
    public void unbindDownloadService() {
        // Unbinds only while bound. If unbindService throws, the error is logged and bound is
        // still reset to false.
        if (bound) {
            if (serviceConnection != null) {
                try {
                    activity.unbindService(serviceConnection);
                } catch (Exception ex) {
                    Log.e(TAG, "Error unbinding connection", ex);
                }
            }

            bound = false;
        }
    }

    /**
     * Refresh download list and progress views
     */
    public void refreshViews() {
        // The list counts as empty unless a live cursor has at least one row. A null or closed
        // cursor shows the empty view.
        boolean isEmpty = true;

        if (cursor == null || cursor.isClosed()) {
            isEmpty = true;
        } else {
            // Requery to refresh the list rows
            cursor.requery();

            if (cursor.getCount() >= 1) {
                isEmpty = false;
            }
        }

        // Exactly one of the list and the empty view is visible.
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Update the contextual action mode.
     */
    public void updateActionMode() {
        // The up arrow is hidden on every call.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The bar is shown only when something is selected and the activity's current page is the
        // downloads page. Otherwise any open mode is finished; for a mode started with
        // actionCallback, that runs onDestroyActionMode, which clears selectedIds.
        if (selectedIds.size() > 0 && activity.getCurrentPage() == activity.getDownloadsPage()) {

            // The mode lives on the application, so an open mode is reused and only retitled.
            if (app.getActionMode() == null) {
                app.setActionMode(activity.startSupportActionMode(actionCallback));
            }

            // The title formats the selected string with the count; for example, three ids pass 3.
            app.getActionMode().setTitle("" +
                    activity.getResources().getString(R.string.selected,
                            selectedIds.size()));
        } else if (app.getActionMode() != null) {
            app.getActionMode().finish();
        }
    }

    // Tear down: update the action mode and unbind the service.
    @Override
    public void onDetach() {
        // The bar is updated before the service is unbound.
        updateActionMode();
        unbindDownloadService();
        super.onDetach();
    }

    /**
     * List adapter for the download queue rows.
     * Fills data from the cursor to the view
     */
    class DownloadAdapter extends SimpleCursorAdapter {
        LayoutInflater inflater;
        protected int rowLayout;

        public DownloadAdapter(Context context, int layoutRow,
                               Cursor cursor, String[] from, int[] to) {
            super(context, layoutRow, cursor, from, to);

            rowLayout = layoutRow;
            // One inflater is created from the adapter's context.
            inflater = LayoutInflater.from(context);

        }

        /**
         * Bind data to a view.
         *
         * @param cursor  query cursor
         * @param view    row view
         */
        protected void bindRow(Cursor cursor, View view) {
            // Rows are numbered from 1 by cursor position; the third row reads "3 - " followed by
            // its title.
            String fileTitle = cursor.getPosition() + 1 + " - " +
                    cursor.getString(cursor.getColumnIndex("title"));
            // Columns are looked up by name, so the table query must return _ID, "title" and
            // "length".
            final Integer songId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            String songDuration = cursor.getString(cursor
                    .getColumnIndex("length"));

            TextView titleLabel = (TextView) view.findViewById(R.id.song_title);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.song_checkbox);
            TextView progressLabel = (TextView) view.findViewById(R.id.progress_message);
            TextView progressPercent = (TextView) view.findViewById(R.id.progress_percent);
            ProgressBar progressEle = (ProgressBar) view.findViewById(R.id.progress_bar);
            TextView durationLabel = (TextView) view.findViewById(R.id.song_duration);
            DownloadItem item = null;

            // Progress is looked up only while the service is connected; otherwise every row shows
            // its duration.
            if (downloadService != null) {
                item = SongDownloadService.activeDownloads.get(songId);
            }

            // check for download state
            if (item != null) {
                // A row with an entry in activeDownloads shows progress in place of the duration.
                durationLabel.setVisibility(View.GONE);
                progressLabel.setText(item.getMessage());
                progressPercent.setText(item.getProgress() + "%");
                progressEle.setProgress(item.getProgress());

                // While DOWNLOADING, only the percent text and the bar are visible; in any other
                // state, only the message is.
                progressLabel.setVisibility(item.getState() == DownloadState.DOWNLOADING ? View.GONE : View.VISIBLE);
                progressPercent.setVisibility(item.getState() != DownloadState.DOWNLOADING ? View.GONE : View.VISIBLE);
                progressEle.setVisibility(item.getState() != DownloadState.DOWNLOADING ? View.GONE : View.VISIBLE);

                // The message is white for DOWNLOADING and PROCESSING and red for every other
                // state.
                switch (item.getState()) {
                    case DOWNLOADING:
                    case PROCESSING:
                        progressLabel.setTextColor(getResources().getColor(android.R.color.white));
                        break;
                    default:
                        progressLabel.setTextColor(Color.RED);
                }

            } else {
                durationLabel.setVisibility(View.VISIBLE);
                progressLabel.setVisibility(View.GONE);
                progressPercent.setVisibility(View.GONE);
                progressEle.setVisibility(View.GONE);
            }

            titleLabel.setText(fileTitle);
            durationLabel.setText(songDuration);

            // Rows are recycled, so the checked state and the listener are reset from selectedIds
            // on every bind.
            checkBox.setChecked(selectedIds.contains(songId));
            checkBox.setOnClickListener(new SongCheckClickListener(songId));

        }

        /**
         * Checkbox listener.
         */
        class SongCheckClickListener implements android.view.View.OnClickListener {

            /**
             * Song id
             */
            final Integer songId;

            SongCheckClickListener(Integer songId) {
                this.songId = songId;
            }

            @Override
            public void onClick(View view) {
                // Toggles the same way as an item click; refreshViews then requeries and rebinds,
                // so the box reflects selectedIds.
                if (selectedIds.contains(songId)) {
                    selectedIds.remove(songId);
                } else {
                    selectedIds.add(songId);
                }

                updateActionMode();
                refreshViews();
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Both bindView and newView fill rows through bindRow.
            bindRow(cursor, view);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // CursorAdapter also calls bindView after newView, so a new row is filled here from
            // getCursor() and again in bindView.
            Cursor c = getCursor();

            final View view = inflater.inflate(R.layout.download_row007, parent, false);

            bindRow(c, view);
            return view;
        }
    }
}
