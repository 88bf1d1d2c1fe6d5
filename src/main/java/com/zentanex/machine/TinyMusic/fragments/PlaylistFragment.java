/*
 * Lists the device's media store playlists and lets the user open one as a song list or, after a
 * long press, play or delete it through a contextual action mode. A long press stores the playlist
 * id in selectedPlaylistId and calls updateActionBarTitle, which lazily creates the shared
 * playback bar held by the application, passing it actionModeCallback, and titles it with the
 * playlist name. The callback's play action fills the library database's playlist queue from the
 * playlist members and opens the now playing screen; delete removes the playlist and restarts
 * loader 0 so the list is requeried. Each path that ends a selection resets selectedPlaylistId to
 * null.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.LibrarySongActivity;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;

public class PlaylistFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private MainActivity activity;
    /**
     * Playback settings store; only used here to reset the queue position to 0 when a playlist
     * starts.
     */
    private FeedRepository settings;
    private ContentResolver resolver;
    private UIApplication app;
    /**
     * Shared library database from the application, used for the ready and playable checks, the
     * play queue and deleting playlists.
     */
    private LibraryDatabase playlistStore;
    private ListView listView;
    /**
     * Cursor shown by the adapter, reused to map click positions back to playlist rows; null until
     * the first load finishes.
     */
    private Cursor cursor;
    private PlaylistAdapter adapter;
    /**
     * Context actions (play, delete) for the long-pressed playlist
     */
    protected ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.playlist_context007, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // No menu changes are made after creation, so false is returned.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.playlist_menu_play:
                    // Playback only starts when the store reports itself playable; otherwise the
                    // click does nothing.
                    if (playlistStore.isPlayable()) {
                        Cursor songs = resolver.query(
                                MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlaylistId), null, null, null, null);
                        playlistStore.setQueueType(LibraryDatabase.QUEUE_PLAYLIST);
                        // Members' AUDIO_ID column supplies the song ids that make up the playlist
                        // queue.
                        playlistStore.fillQueue(LibraryDatabase.QUEUE_PLAYLIST, songs, MediaStore.Audio.Playlists.Members.AUDIO_ID);
                        selectedPlaylistId = null;
                        // Restarts the newly filled queue from its first song.
                        settings.setPosition(0);
                        playlistStore.refresh();
                        activity.openNowPlaying();
                        // Member cursor is closed only after the queue has been filled from it.
                        songs.close();
                    }
                    break;
                case R.id.delete_playlist:
                    playlistStore.deletePlaylist(selectedPlaylistId);
                    selectedPlaylistId = null;
                    // With the id now null this goes to resetSelection, clearing the playback bar.
                    updateActionBarTitle();
                    // Requeries the playlist list so the deleted row disappears.
                    restartLoader();
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the action mode, by any route, drops the selection.
            selectedPlaylistId = null;
        }
    };
    /**
     * Id of the long-pressed playlist; null whenever nothing is selected.
     */
    private Long selectedPlaylistId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.library_type_view007, container, false);
        activity = ((MainActivity) getActivity());
        app = ((UIApplication) activity.getApplication());
        resolver = activity.getContentResolver();
        playlistStore = app.getLibraryDatabase();
        settings = new FeedRepository(app);
        listView = (ListView) v.findViewById(android.R.id.list);
        setupListeners();
        setupAdapter();
        return v;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor returnedCursor) {
        cursor = returnedCursor;
        adapter.swapCursor(returnedCursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.library_main007, menu);
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (cursor != null) {
                    // Opening a playlist is skipped until the store reports playlists as ready.
                    if (!playlistStore.isPlaylistReady())
                        return;
                    cursor.moveToPosition(i);
                    int playlistId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                    // Uses the member URI of this playlist, so no selection filter is needed and
                    // null is passed.
                    launchSongList(title, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (cursor != null) {
                    cursor.moveToPosition(i);
                    // Read as a long so it can be stored in the nullable selection field.
                    selectedPlaylistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                    updateActionBarTitle();
                }
                // Returns true even without a cursor, consuming the long press so no normal click
                // follows it.
                return true;
            }
        });
    }

    /**
     * This will launch the Song List for a Playlist
     * @param title displayed on the top of the Song List Activity
     * @param contentUri Uri to the members of the particular playlist
     * @param filter selection clause, null for a Playlist
     */
    private void launchSongList(String title, Uri contentUri, String filter) {
        Intent launchIntent = new Intent(activity, LibrarySongActivity.class);
        launchIntent.putExtra("mediaTitle", title);
        launchIntent.putExtra("mediaFilter", filter);
        launchIntent.putExtra("mediaUri", contentUri.toString());
        // Request code 9 is delivered to the activity's result handler.
        activity.startActivityForResult(launchIntent, 9);
    }

    private void setupAdapter() {
        // Empty mappings and no cursor; bindPlaylistRow fills rows and the loader supplies data
        // later.
        adapter = new PlaylistAdapter(activity, R.layout.library_type_row007, null, new String[] {}, new int[] {});
        listView.setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String[] columns = new String[] {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
        // No selection, so all playlists are listed in the provider's default order.
        return new CursorLoader(activity, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
    }

    /**
     * Shows the name of the selected playlist, or resets the selection when none is selected
     */
    public void updateActionBarTitle() {
        if (selectedPlaylistId != null) {
            if (app.getPlayback() == null) {
                // Playback bar is created once, on the first selection, and then reused through
                // the application.
                app.setPlayback(activity.createPlayback(actionModeCallback));
            }
            ContentResolver resolver = activity.getContentResolver();
            Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Playlists.NAME},
                    MediaStore.Audio.Playlists._ID + " = " + selectedPlaylistId, null, null);
            c.moveToFirst();
            String title = c.getString(c.getColumnIndex(MediaStore.Audio.Playlists.NAME));
            c.close();
            app.getPlayback().setTitle(title);
        } else {
            resetSelection();
        }
    }

    public void resetSelection() {
        selectedPlaylistId = null;
        if (app.getPlayback() != null) {
            // Playback bar may not exist yet if nothing has been selected, hence the null check.
            app.getPlayback().clear();
        }
    }

    private void restartLoader() {
        // getLoaderManager needs the fragment attached to an activity, so restarts are skipped
        // otherwise.
        if (isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    class PlaylistAdapter extends SimpleCursorAdapter {
        /**
         * Row layout resource inflated by newView.
         */
        protected int layoutId;

        public PlaylistAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
            layoutId = layout;
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            bindPlaylistRow(cursor, v);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(layoutId, parent, false);
            bindPlaylistRow(cursor, v);
            return v;
        }

        protected void bindPlaylistRow(Cursor cursor, View v) {
            // Only the playlist name is shown; no count is bound for playlists.
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
            ((TextView) v.findViewById(R.id.title)).setText(title);
        }

    }
}
