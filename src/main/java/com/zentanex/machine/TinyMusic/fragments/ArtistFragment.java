/*
 * Shows every artist in the device's external media store as a list row with the artist name and
 * its track count in parentheses, and opens a song list for the tapped artist. onCreateView wires
 * the list's click listener and an empty adapter, then starts loader 0; onCreateLoader queries the
 * artists sorted by name, and onLoadFinished keeps the returned cursor for click handling while
 * swapping it into the adapter for display. A tap moves that shared cursor to the tapped row and
 * hands an artist_id selection to LibrarySongActivity.
 */
package com.zentanex.machine.TinyMusic.fragments;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.LibrarySongActivity;
import com.zentanex.machine.TinyMusic.MainActivity;

/**
 * The Fragment for the Artists section of the Library that will display a list of all the artists
 */
public class ArtistFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private MainActivity activity;
    private UIApplication app;
    private ListView listView;
    /**
     * Same cursor the adapter shows, kept so a click position can be mapped back to an artist row;
     * null until the first load finishes.
     */
    private Cursor cursor;
    private ArtistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.library_type_view007, container, false);
        activity = ((MainActivity) getActivity());
        app = ((UIApplication) activity.getApplication());
        listView = (ListView) v.findViewById(android.R.id.list);
        setupItemClickListener();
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
        // Drops the adapter's reference before the loader closes the old cursor; the cursor field
        // itself is left as it was.
        adapter.swapCursor(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.library_main007, menu);
    }

    private void setupItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks before the first load, while no cursor exists, are ignored.
                if (cursor != null) {
                    cursor.moveToPosition(i);
                    int artistId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                    // Builds a selection on song rows for this artist, e.g. id 42 gives "artist_id
                    // = 42".
                    String filter = MediaStore.Audio.Media.ARTIST_ID + " = " + artistId;
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                    launchSongList(title, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filter);
                }
            }
        });
    }

    /**
     * This will launch the Song List for an Artist
     * @param title displayed on the top of the Song List Activity
     * @param contentUri Uri of the songs to list
     * @param filter will be 'artist_id = ' clause for filtering an Artist
     */
    private void launchSongList(String title, Uri contentUri, String filter) {
        Intent launchIntent = new Intent(activity, LibrarySongActivity.class);
        launchIntent.putExtra("mediaTitle", title);
        launchIntent.putExtra("mediaFilter", filter);
        launchIntent.putExtra("mediaUri", contentUri.toString());
        // Started from the activity, so the result for request code 9 goes to the activity, not to
        // this fragment.
        activity.startActivityForResult(launchIntent, 9);
    }

    private void setupAdapter() {
        // Starts with no cursor and empty column mappings because rows are bound by hand in
        // bindArtistRow; data arrives later through onLoadFinished.
        adapter = new ArtistAdapter(activity, R.layout.library_type_row007, null, new String[] {}, new int[] {});
        listView.setAdapter(adapter);
        // Registers this fragment as the callbacks for loader 0, which triggers onCreateLoader.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String[] columns = new String[] {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
        // No selection, so all artists are returned, ordered by the artist name column.
        return new CursorLoader(activity, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Audio.Artists.ARTIST);
    }

    class ArtistAdapter extends SimpleCursorAdapter {
        /**
         * Row layout resource, kept so newView can inflate it itself.
         */
        protected int layoutId;

        public ArtistAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
            layoutId = layout;
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            bindArtistRow(cursor, v);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(layoutId, parent, false);
            bindArtistRow(cursor, v);
            return v;
        }

        protected void bindArtistRow(Cursor cursor, View v) {
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
            // Track count wrapped in parentheses, e.g. 12 tracks becomes "(12)".
            String count = "(" + cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)) + ")";
            TextView countView = ((TextView) v.findViewById(R.id.count));
            ((TextView) v.findViewById(R.id.title)).setText(artist);
            countView.setText(count);
        }
    }
}
