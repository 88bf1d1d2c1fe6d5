/*
 * Shows the device's music, or a playlist's members, as a checkable list loaded in the background
 * from the MediaStore, and runs bulk actions on the checked songs. setSource sets the URI, filter
 * and mode, then restarts the loader. onCreateLoader builds the query, and onLoadFinished hands
 * the cursor to both the adapter and the click and selection code. Row clicks, long clicks and
 * checkbox clicks toggle ids in selectedIds, and refreshSelectionUi opens, retitles or ends a
 * contextual action mode stored on the application object. Menu actions pass selectedIds to
 * LibraryDatabase, then clear the selection and reload the list.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.LibrarySongActivity;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.TinyMusic.dialog.PlaylistDialogs;
import com.zentanex.machine.TinyMusic.data.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display a list of songs, and provide a context menu for the selected ones.
 */
public class LibrarySongView extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Tag for the error logs written when a cursor swap or a visible-row refresh fails.
     */
    private final static String TAG = LibrarySongView.class.getName();

    // activity associated with this fragment
    protected android.support.v7.app.AppCompatActivity activity;

    // the ListView containing the songs
    private android.widget.ListView songList;

    // loads the album art
    private ImageLoader imageLoader;

    // used to store the list of ids that are currently selected
    protected List<Integer> selectedIds = new ArrayList<Integer>();

    // access to the playlist
    protected LibraryDatabase playlistManager;

    // access to the queue
    private FeedRepository settings;

    // the filter used to select the songs
    protected String filter;

    // the URI of the data being browsed / played
    protected Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    // used to set the delete funtion
    protected boolean isPlaylist = false;
    /**
     * setSource only sets this together with isPlaylist. When both are true, the downloads sort
     * order and the delete action take precedence over the playlist ones.
     */
    protected boolean isDownloads = false;

    // the cursor
    private Cursor cursor;

    // is the cursor loaded?
    private boolean cursorLoaded = false;

    // the app
    private UIApplication app;

    // the adapter used to display the cursor
    private SongCursorAdapter adapter;

    // handler, currently unused
    private android.os.Handler handler = new android.os.Handler();

    /**
     * Returns the column holding the ids
     */
    private String idColumn() {
        // Playlist member rows carry their own _id plus an audio_id pointing at the song. In
        // playlist mode, selections and lookups therefore use audio_id, so the ids refer to songs
        // rather than to membership rows.
        return (isPlaylist) ? "audio_id" : BaseColumns._ID;
    }

    /**
     * Returns the sort order
     */
    private String sortOrder() {
        // Title is the default. Downloads are checked first because a downloads source is also a
        // playlist: with isPlaylist=true and isDownloads=true the result is "date_modified DESC",
        // newest first, not "play_order".
        String sortOrder = MediaStore.Audio.Media.TITLE;
        if (isDownloads) {
            sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
        } else if (isPlaylist) {
            sortOrder = "play_order";
        }
        return sortOrder;
    }

    // creates the loader for the song list
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle params) {
        // The id column is requested alongside _id because CursorAdapter needs a column named _id.
        // In library mode both entries name the same column.
        String[] columnsToReturn = new String[]{
                idColumn(), BaseColumns._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.IS_MUSIC
        };
        String sortOrder = sortOrder();
        // Only rows with a nonzero is_music flag are listed. A filter is ANDed on as a raw SQL
        // fragment with no selection arguments, e.g. filter "album_id=7" gives "is_music != 0 AND
        // album_id=7".
        String selection = "is_music != 0";
        if (filter != null) {
            selection += " AND " + filter;
        }
        return new CursorLoader(
                activity,
                contentUri,
                columnsToReturn, selection, null, sortOrder);
    }

    /**
     * Creates the view of the fragment
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            android.view.ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.library_type_view007, container, false);

        // The activity and application are fetched before the listeners and adapter are set up,
        // because the adapter constructor and the loader's onCreateLoader both use them.
        activity = (android.support.v7.app.AppCompatActivity) getActivity();
        app = (UIApplication) activity.getApplication();
        settings = new FeedRepository(app);
        playlistManager = app.getLibraryDatabase();
        songList = (android.widget.ListView) view.findViewById(android.R.id.list);

        // init image loader
        imageLoader = ImageLoader.getInstance();
        // Album art uses the shared ImageLoader singleton, configured from the application.
        imageLoader.init(app.getImageLoaderConfig());

        // Setup click listeners
        setupListeners();

        // Setup the list adapter
        setupAdapter();

        return view;
    }

    /**
     * Setup onClick listeners for list
     */
    private void setupListeners() {

        // Song clicked toggles its selection
        songList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            // A click moves the shared cursor to the clicked row and toggles that id in
            // selectedIds and in the row's checkbox. refreshSelectionUi then starts, retitles or
            // ends the action mode. The null check skips clicks that arrive before the first load.
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                if (cursor != null) {
                    cursor.moveToPosition(position);
                    Integer recNum = cursor.getInt(cursor.getColumnIndex(idColumn()));
                    android.widget.CheckBox checkbox = (android.widget.CheckBox) view.findViewById(R.id.song_checkbox);
                    if (selectedIds.contains(recNum)) {
                        // recNum is an Integer, so remove(Object) removes that id, not the element
                        // at an index.
                        selectedIds.remove(recNum);
                        checkbox.setChecked(false);
                    } else {
                        selectedIds.add(recNum);
                        checkbox.setChecked(true);
                    }
                    refreshSelectionUi();
                    refreshCheckboxes();
                }
            }
        });

        // Allows multiple selections
        songList.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            // A long click toggles the row the same way, but it returns true so the event is
            // consumed and no ordinary click follows it.
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                if (cursor != null) {
                    cursor.moveToPosition(position);
                    android.widget.CheckBox checkbox;
                    Integer recNum = cursor.getInt(cursor.getColumnIndex(idColumn()));
                    if (recNum != null) {
                        checkbox = (android.widget.CheckBox) view.findViewById(R.id.song_checkbox);
                        if (selectedIds.contains(recNum)) {
                            checkbox.setChecked(false);
                            selectedIds.remove(recNum);
                        } else {
                            checkbox.setChecked(true);
                            selectedIds.add(recNum);
                        }
                        refreshSelectionUi();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Setup the adapter for the song list
     */
    private void setupAdapter() {
        adapter = new SongCursorAdapter(activity,
                R.layout.library_song_row007,
                null,
                new String[]{},
                new int[]{},
                0);
        // The adapter starts with no cursor; rows appear once onLoadFinished swaps one in.
        // initLoader reuses the loader with id 0 if one exists; otherwise it calls onCreateLoader.
        songList.setAdapter(adapter);
        // load songs in the background
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Refreshes the list adapter
     */
    public void reloadCursor() {
        // getLoaderManager needs an attached fragment, so reloads while detached are dropped.
        // restartLoader discards the old query and calls onCreateLoader again, which picks up the
        // current contentUri, filter and mode.
        if (isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    // called when the song loader is finished
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is kept in a field as well as in the adapter, because the click, select-all
        // and checkbox code read ids from it by position. swapCursor does not close the previous
        // cursor, which stays with the loader.
        cursor = data;
        if (adapter != null) {
            try {
                adapter.swapCursor(data);
            } catch (Exception e) {
                Log.e(TAG, "Failed to swap cursor", e);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter drops its cursor so that rows are no longer read from a cursor the
        // loader is releasing.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Add menu buttons
     */
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        inflater.inflate(R.menu.library_song_main007, menu);
        // Re-syncs the action mode with any selection that already exists when the menu is built.
        refreshSelectionUi();
    }

    /**
     * Refreshes the checkboxes in the list
     */
    public void refreshCheckboxes() {
        try {
            // Only visible rows have child views, so the child index is the position minus the
            // first visible position. With rows 10 to 14 visible, child 0 shows cursor row 10 and
            // child 4 shows row 14. A closed cursor or rows past its end are skipped, and any
            // exception is logged rather than thrown.
            int start = songList.getFirstVisiblePosition();
            int end = songList.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                View view = songList.getChildAt(i - start);
                if (!cursor.isClosed() && i < cursor.getCount()) {
                    cursor.moveToPosition(i);
                    android.widget.CheckBox checkbox = (android.widget.CheckBox) view.findViewById(R.id.song_checkbox);
                    checkbox.setChecked(selectedIds.contains(cursor.getInt(cursor.getColumnIndex(idColumn()))));
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error updating visible rows", e);
        }
    }

    /**
     * Changes the source of the songs, update the Uri and reload the cursor
     */
    public void setSource(Uri contentUri, String filter, String playlistName) {
        this.contentUri = contentUri;
        this.filter = filter;
        // Any non-null playlist name sets playlist mode, and only the exact downloads name also
        // sets downloads mode. A null name gives library mode, with title sort and the delete
        // action.
        isDownloads = "TinyTunes Downloads".equals(playlistName);
        isPlaylist = playlistName != null;
        refreshSelectionUi();
        reloadCursor();
    }

    /**
     * Clears all selections
     */
    public void clearSelection() {
        // The ids are cleared before the mode is finished. Finishing triggers onDestroyActionMode,
        // which clears again, refreshes the checkboxes and removes the stored mode from the
        // application.
        selectedIds.clear();
        refreshCheckboxes();
        if (app.getActionMode() != null) {
            app.getActionMode().finish();
        }
    }

    /**
     * Selects all items in the list
     */
    public void selectAll() {
        // Walks the loaded cursor from first to last row, collecting each row's id in display
        // order. The shared cursor is left after its last row; the other readers reposition it
        // before reading.
        if (cursor != null) {
            selectedIds.clear();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                selectedIds.add(cursor.getInt(cursor.getColumnIndex(idColumn())));
                cursor.moveToNext();
            }
            refreshSelectionUi();
            refreshCheckboxes();
        }
    }

    /**
     * Refreshes the selection UI
     */
    public void refreshSelectionUi() {
        // A non-empty selection starts the action mode once, stores it on the application so later
        // calls reuse it, and sets the title from the selected-count string; three ids give that
        // string formatted with 3. An empty selection ends the mode through clearSelection.
        if (selectedIds.size() > 0) {
            if (app.getActionMode() == null) {
                app.setActionMode(activity.startSupportActionMode(actionModeCallback));
            }
            app.getActionMode().setTitle(activity.getResources().getString(R.string.selected, selectedIds.size()));
        } else {
            // cancel the ActionMode
            clearSelection();
        }
    }

    // Supports multiple selections
    protected android.support.v7.view.ActionMode.Callback actionModeCallback = new android.support.v7.view.ActionMode.Callback() {
        @Override
        public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
            // Runs whenever the mode ends, including when the user closes it. It resets the
            // selection and checkboxes so the application no longer holds a finished mode.
            selectedIds.clear();
            refreshCheckboxes();
            app.setActionMode(null);
        }

        @Override
        public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, android.view.Menu menu) {
            mode.getMenuInflater().inflate(R.menu.library_song_context007, menu);
            // The two visibility tests are exact complements, so exactly one of remove and delete
            // is shown. A plain playlist offers remove, while the library and the downloads
            // playlist offer delete.
            menu.findItem(R.id.remove_library_song).setVisible(isPlaylist && !isDownloads);
            menu.findItem(R.id.delete_library_song).setVisible(!isPlaylist || isDownloads);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, android.view.Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, android.view.MenuItem item) {
            boolean handled = false;

            // The returned flag tells the mode whether the click was consumed; unrecognized ids
            // return false.
            switch (item.getItemId()) {

                // Play the selected songs
                case R.id.song_menu_play:
                    handled = true;
                    playSelected();
                    break;

                // Delete the selected songs
                case R.id.delete_library_song:
                    handled = true;
                    confirmDelete();
                    break;

                // Remove the selected songs from the playlist
                case R.id.remove_library_song:
                    handled = true;
                    removeSelected();
                    break;

                // Add the selected songs to the queue
                case R.id.add_to_queue:
                    handled = true;
                    // Songs are appended to the queue. The emptied selection then makes
                    // refreshSelectionUi end the action mode before the list reloads.
                    playlistManager.appendSongs(LibraryDatabase.QUEUE_ID, selectedIds);
                    selectedIds.clear();
                    refreshSelectionUi();
                    reloadCursor();
                    break;

                // Add the selected songs to a Playlist
                case R.id.add_to_new:
                    handled = true;
                    addToNewPlaylist();
                    break;

                // Add the selected songs to a Playlist; reported as not handled
                case R.id.add_to_existing:
                    addToExistingPlaylist();
                    break;
            }

            return handled;
        }
    };

    /**
     * Removes the selected songs from this playlist
     */
    private void removeSelected() {
        // contentUri is the playlist being shown, so songs are removed from that playlist only.
        // The toast reads the count before selectedIds is cleared, so the message shows how many
        // were removed.
        playlistManager.removeSongs(contentUri, selectedIds);
        Toast.makeText(
                activity, activity.getResources().getString(R.string.message_songs_removed_from_playlist, selectedIds.size()),
                Toast.LENGTH_SHORT).show();
        selectedIds.clear();
        reloadCursor();
        refreshSelectionUi();
    }

    /**
     * Adds the selected songs to a new playlist
     */
    private void addToNewPlaylist() {
        // The dialog reports the new playlist's id to the listener. The selection is used only
        // once a playlist is chosen, and its size is read for the toast before it is cleared.
        PlaylistDialogs.showNewPlaylistDialog(activity, playlistManager,
                new PlaylistDialogs.PlaylistChoiceListener() {
                    @Override
                    public void onPlaylistChosen(Integer playlistId) {
                        playlistManager.addToPlaylist(playlistId, selectedIds);
                        Toast.makeText(activity, activity.getResources().getString(R.string.message_songs_added_to_new_playlist, selectedIds.size()),
                                Toast.LENGTH_SHORT).show();
                        selectedIds.clear();
                        reloadCursor();
                        refreshSelectionUi();
                    }
                });
    }

    /**
     * Adds the selected songs to an existing playlist
     */
    private void addToExistingPlaylist() {
        // Same flow as addToNewPlaylist, but the dialog offers existing playlists.
        PlaylistDialogs.showExistingPlaylistDialog(activity, playlistManager,
                new PlaylistDialogs.PlaylistChoiceListener() {
                    @Override
                    public void onPlaylistChosen(Integer playlistId) {
                        playlistManager.addToPlaylist(playlistId, selectedIds);
                        Toast.makeText(
                                activity, activity.getResources().getString(R.string.message_songs_added_to_existing_playlist, selectedIds.size()),
                                Toast.LENGTH_SHORT).show();
                        selectedIds.clear();
                        reloadCursor();
                        refreshSelectionUi();
                    }
                });
    }

    /**
     * Play the songs in the order they were selected
     */
    private void playSelected() {
        // The current record number is read before the selected songs are appended and written
        // back afterwards. Listeners are then told the queue changed.
        int currentlyPlayingRecNum = app.getCurrentRecNum();

        // Load the queue with the selected songs
        playlistManager.appendSongs(LibraryDatabase.QUEUE_ID, selectedIds);
        settings.setCurrentRecNum(currentlyPlayingRecNum);
        playlistManager.notifyQueueChanged();

        // Play the first selected song found in the queue
        for (Integer selectedId : selectedIds) {
            // selectedIds is an ArrayList, so ids are walked in the order they were picked. The
            // first id that findRecNum locates in the queue becomes the current record, and the
            // loop stops. With ids [12, 5], song 12's queue position is used if it is found.
            Integer queuePosition = playlistManager.findRecNum(LibraryDatabase.QUEUE_ID, selectedId.intValue());
            if (queuePosition != null) {
                settings.setCurrentRecNum(queuePosition.intValue());
                playlistManager.notifyQueueChanged();
                break;
            }
        }

        // If activity is LibrarySongActivity, then return result
        if (activity instanceof LibrarySongActivity) {
            // When opened from LibrarySongActivity, the fragment hands the play request back as an
            // "action"="play" result and closes that activity. Inside MainActivity it starts
            // playback directly.
            Intent result = new Intent();
            result.putExtra("action", "play");
            activity.setResult(activity.RESULT_OK, result);
            activity.finish();

            // If activity is the main player UI, then play
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).startPlayback();
        }
    }


    /**
     * Delete the selected songs
     */
    private void confirmDelete() {
        // Songs are deleted only from the positive button. Cancel has no listener, so the dialog
        // just closes and the selection stays as it was.
        new android.app.AlertDialog.Builder(activity)
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.delete_songs_title)
                .setMessage(R.string.delete_songs_message)
                .setPositiveButton(R.string.ok,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                                playlistManager.deleteSongs(selectedIds);
                                selectedIds.clear();
                                refreshSelectionUi();
                                reloadCursor();
                            }
                        }).create().show();
    }

    /**
     * Binds rows itself instead of through SimpleCursorAdapter's column mapping, which is why the
     * from and to arrays passed in are empty.
     */
    class SongCursorAdapter extends SimpleCursorAdapter {

        /**
         * Kept so that newView can inflate the same row layout that was given to the constructor.
         */
        protected int layoutId;

        public SongCursorAdapter(android.content.Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
            this.layoutId = layout;
        }

        // sets the data on the view
        protected void bindRow(android.database.Cursor cursor, View view) {
            // Reads the id through idColumn so the checkbox state and its listener use the same id
            // as the row click handlers.
            Integer recId = cursor.getInt(cursor.getColumnIndex(idColumn()));
            Long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            // Durations of zero or less show as empty text.
            String durationStr = (duration > 0) ? DurationFormatter.format(duration) : "";

            // art
            ImageView art = (ImageView) view.findViewById(R.id.art);
            android.widget.ProgressBar spinner = (android.widget.ProgressBar) view.findViewById(R.id.spinner);
            Uri albumUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            imageLoader.displayImage(albumUri.toString(), art, new ArtLoadingListener(spinner));

            // song, artist, album, duration
            android.widget.TextView song = (android.widget.TextView) view.findViewById(R.id.song);
            android.widget.TextView artist = (android.widget.TextView) view.findViewById(R.id.artist);
            android.widget.TextView album = (android.widget.TextView) view.findViewById(R.id.album);
            android.widget.TextView duration_txt = (android.widget.TextView) view.findViewById(R.id.song_duration);

            // checkbox
            android.widget.CheckBox checkbox = (android.widget.CheckBox) view.findViewById(R.id.song_checkbox);
            // Rows are recycled, so the checkbox state and its listener are reset on every bind to
            // match the row's current id.
            checkbox.setChecked(selectedIds.contains(recId));

            song.setText(songName);
            artist.setText(artistName);
            album.setText(albumName);
            duration_txt.setText(durationStr);

            checkbox.setOnClickListener(new CheckClickListener(recId));
        }

        @Override
        public void bindView(View view, android.content.Context context, Cursor cursor) {
            bindRow(cursor, view);
        }

        @Override
        public View newView(android.content.Context context, Cursor cursor, android.view.ViewGroup viewGroup) {
            // A new row is bound right after inflation; bindView handles rows that are reused.
            View view = android.view.LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            bindRow(cursor, view);
            return view;
        }

        class CheckClickListener implements android.view.View.OnClickListener {

            /**
             * The id captured at bind time. A fresh listener per bind keeps it matched to the row
             * it sits on.
             */
            final Integer recId;

            CheckClickListener(Integer recId) {
                this.recId = recId;
            }

            @Override
            public void onClick(android.view.View v) {
                // The checkbox has already toggled itself when this runs, and selectedIds follows
                // it. refreshCheckboxes then re-syncs all visible rows with the list.
                if (selectedIds.contains(recId)) {
                    selectedIds.remove(recId);
                } else {
                    selectedIds.add(recId);
                }
                refreshSelectionUi();
                refreshCheckboxes();
            }
        }

        /**
         * Shows the row's spinner while art loads, and hides it once the image arrives or loading
         * fails.
         */
        class ArtLoadingListener extends SimpleImageLoadingListener {

            final android.widget.ProgressBar progressBar;

            ArtLoadingListener(android.widget.ProgressBar progressBar) {
                this.progressBar = progressBar;
            }

            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {
                progressBar.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                progressBar.setVisibility(android.view.View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                progressBar.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection; the request is only a hint and may not run.
        System.gc();
    }
}
