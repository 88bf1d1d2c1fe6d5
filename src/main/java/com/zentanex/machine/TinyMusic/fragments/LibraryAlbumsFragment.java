/*
 * Lists the device's albums from the platform media store and opens a song list for a tapped
 * album. A CursorLoader started in setupAdapter queries album id, name, artist and song count,
 * sorted by name. Each finished cursor goes both to the adapter and to the cursor field, which the
 * click handler uses to map a row to an album. Rows show the title and song count, and cover art
 * loads asynchronously through the shared image loader with a spinner showing until it finishes.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zentanex.machine.R;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.TinyMusic.LibrarySongActivity;
import com.zentanex.machine.TinyMusic.MainActivity;

/**
 * Album fragment.
 * <p/>
 * Displays a list of albums.
 */
public class LibraryAlbumsFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {
    private MainActivity activity;
    private UIApplication app;
    private AlbumAdapter albumAdapter;
    private Cursor cursor;
    private ListView listView;
    /**
     * The global loader instance, initialised in onCreateView with the application's configuration
     * before any row is bound.
     */
    private ImageLoader imageLoader;

    /**
     * Set the list adapter and query cursor.
     */
    private void setupAdapter() {
        // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in.
        albumAdapter = new AlbumAdapter(activity, R.layout.library_album_row007, null,
                new String[]{}, new int[]{});
        listView.setAdapter(albumAdapter);

        // Loader id 0 with no arguments; initLoader reuses an existing loader with that id instead
        // of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Open song list.
     *
     * @param title  list title
     * @param uri    media uri to query
     * @param filter selection filter
     */
    private void openSongList(String title, Uri uri, String filter) {
        // The URI travels as a string extra next to the title and selection filter. The result,
        // request code 9, returns to the activity's onActivityResult.
        Intent intent = new Intent(activity, LibrarySongActivity.class);
        intent.putExtra("mediaTitle", title);
        intent.putExtra("mediaFilter", filter);
        intent.putExtra("mediaUri", uri.toString());

        activity.startActivityForResult(intent, 9);
    }

    /**
     * Setup view listeners.
     */
    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int viewPosition, long id) {
                // cursor stays null until the first load finishes, so taps before that are
                // ignored.
                if (cursor != null) {
                    cursor.moveToPosition(viewPosition);

                    int albumId = cursor.getInt(cursor
                            .getColumnIndex(Albums._ID));
                    String album = cursor.getString(cursor
                            .getColumnIndex(Albums.ALBUM));
                    // The filter is built from the album id; for example, album 12 gives "album_id
                    // = 12", applied to the external media URI.
                    openSongList(album, Media.EXTERNAL_CONTENT_URI, "album_id = " + albumId);
                }
            }
        });
    }

    // Loader reset: drop the adapter's cursor.
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must stop using it.
        albumAdapter.swapCursor(null);
    }

    // Loader finished: use the new cursor.
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        // swapCursor does not close the previous cursor; the loader owns it.
        albumAdapter.swapCursor(cursor);
    }

    // Creates the album cursor loader.
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With no selection, every album in external storage is listed.
        return new CursorLoader(activity, Albums.EXTERNAL_CONTENT_URI,
                new String[]{Albums._ID, Albums.ALBUM, Albums.ARTIST, Albums.NUMBER_OF_SONGS}, null, null, Albums.ALBUM);
    }

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_type_view007, container, false);

        activity = (MainActivity) getActivity();
        app = (UIApplication) activity.getApplication();
        listView = (ListView) view.findViewById(android.R.id.list);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(app.getImageConfig());

        // Listeners are set before setupAdapter starts loading.
        setListeners();
        setupAdapter();

        return view;
    }

    // Options menu.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.library_main007, menu);
    }

    /**
     * Adapter for setting the album list view.
     */
    class AlbumAdapter extends SimpleCursorAdapter {

        protected int layoutRes;

        public AlbumAdapter(Context context, int layout, Cursor cursor,
                            String[] from, int[] to) {
            super(context, layout, cursor, from, to);
            layoutRes = layout;
        }

        protected void bindAlbumView(Cursor cursor, View view) {
            final String album = cursor.getString(cursor.getColumnIndex(Albums.ALBUM));
            // The count is shown in parentheses; 8 songs gives "(8)".
            final String numSongs = "(" + cursor.getInt(cursor.getColumnIndex(Albums.NUMBER_OF_SONGS)) + ")";
            final Integer albumId = cursor.getInt(cursor.getColumnIndex(Albums._ID));

            TextView countView = (TextView) view.findViewById(R.id.count);
            ImageView art = (ImageView) view.findViewById(R.id.art);
            ProgressBar spinner = (ProgressBar) view.findViewById(R.id.spinner);

            ((TextView) view.findViewById(R.id.title)).setText(album);
            countView.setText(numSongs);

            // The art URI appends the album id to the media store's album art path; for example,
            // id 12 ends in "/12". The listener shows and hides this row's spinner.
            imageLoader.displayImage(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                    albumId.intValue()).toString(), art, new AlbumImageListener(spinner));
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            bindAlbumView(cursor, view);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // newView inflates the layout passed to the constructor and fills it at once;
            // CursorAdapter also calls bindView afterwards.
            final View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);

            bindAlbumView(cursor, view);

            return view;
        }

        /**
         * Shows the spinner while album art loads.
         */
        class AlbumImageListener extends SimpleImageLoadingListener {
            /**
             * The spinner of the row whose image is loading.
             */
            final ProgressBar progressBar;

            AlbumImageListener(ProgressBar progress) {
                progressBar = progress;
            }

            @Override
            public void onLoadingStarted(String s, View view) {
                // The spinner shows while the image loads and is hidden on success or failure.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
