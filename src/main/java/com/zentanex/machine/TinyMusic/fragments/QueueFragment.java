/*
 * Shows the play queue as a list backed by a database cursor and drives a bound music playback
 * service from transport buttons, a seek bar and row taps. onAttach starts and binds the service
 * and launches a background thread that posts position updates to the main thread through a
 * Handler every 200 ms; onDetach unbinds the service and stops that thread. The service connection
 * installs a listener, so each playback state change refreshes the controls and the row markers.
 * Long presses and checkbox taps collect song ids in selectedIds, which drives a contextual action
 * mode kept on the application object for deleting rows or queuing downloads. Drag-and-drop
 * reorders rows in the library database, and each change requeries the shared cursor.
 */
package com.zentanex.machine.TinyMusic.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.MainActivity;
import com.zentanex.machine.TinyMusic.data.util.DurationFormatter;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.FeedRepository;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.TinyMusic.playback.PlaybackState;
import com.zentanex.machine.TinyMusic.service.MusicPlaybackService;
import com.zentanex.machine.TinyMusic.widget.DDListView;

import java.util.ArrayList;
import java.util.List;

public class QueueFragment extends Fragment {

    /**
     * Used as the log tag when unbinding or refreshing checkmarks fails.
     */
    private final static String TAG = QueueFragment.class.getName();

    private TextView durationText;
    private TextView progressText;
    private TextView statusMessage;
    private SeekBar seekBar;
    private DDListView queueList;
    private MainActivity activity;

    private ProgressBar loadingBar;
    private View emptyView;
    private Button playButton;
    private Button pauseButton;
    private Button nextButton;
    private Button previousButton;
    private Button shuffleButton;
    private Button repeatButton;
    private Button emptyLibraryButton;
    private QueueAdapter adapter;

    /**
     * The running poller thread, or null when none runs; stopProgressUpdates clears it before
     * interrupting so a new poller can be started at once.
     */
    private Thread progressThread;
    /**
     * Bound to the looper of the thread that constructs the fragment; ProgressUpdater runs are
     * posted here so views are touched there and not on the poller thread.
     */
    private Handler handler = new Handler();

    /**
     * Queue rows shared by the adapter, the drop listener, the click handlers, selectAll,
     * downloadSelected and refreshCheckmarks; each of them moves its position, so every reader
     * positions it before reading.
     */
    private Cursor cursor;

    /**
     * Set as soon as a bind is requested, so unbindPlaybackService only calls unbindService after
     * some bind was attempted.
     */
    private boolean bound = false;
    /**
     * Written on the main thread and read by the poller thread, so volatile makes a stop request
     * visible to the loop.
     */
    private volatile boolean progressPolling = false;
    /**
     * Records a play press made before the service connected; onServiceConnected consumes it and
     * replays the press.
     */
    private boolean pendingPlay = false;

    /**
     * Holds song _id values; as a List, contains is a linear scan and no code path here adds an id
     * that is already present.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>();
    private UIApplication app;
    private FeedRepository settings;
    private ImageLoader imageLoader;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every handler checks it
     * before calling.
     */
    private MusicPlaybackService playbackService;
    private LibraryDatabase musicLibrary;

    /**
     * Zeroes both time labels and the progress bar; the secondary bar is set to 100 so it shows
     * fully buffered until onBufferingUpdate writes a real value.
     */
    private void resetProgressViews() {
        this.durationText.setText(DurationFormatter.format(0L));
        this.progressText.setText(DurationFormatter.format(0L));
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must all be found before setupButtonListeners, which ends in updateControls and
        // reads the buttons and status label, and before loadCursor, which attaches the adapter to
        // queueList.
        View view = inflater.inflate(R.layout.queue_view007, container, false);

        // The host is cast to MainActivity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        this.activity = (MainActivity)getActivity();
        this.app = (UIApplication) this.activity.getApplicationContext();
        musicLibrary = this.app.getLibraryDatabase();
        settings = new FeedRepository(this.activity);

        // basic views
        this.loadingBar = (ProgressBar) view.findViewById(R.id.loader);
        this.queueList = (DDListView)view.findViewById(android.R.id.list);
        this.emptyView = (View)view.findViewById(R.id.empty);

        // controls
        this.playButton = (Button)view.findViewById(R.id.play);
        this.pauseButton = (Button)view.findViewById(R.id.pause);
        this.previousButton = (Button)view.findViewById(R.id.previous);
        this.nextButton = (Button)view.findViewById(R.id.next);
        this.shuffleButton = (Button)view.findViewById(R.id.shuffle);
        this.repeatButton = (Button)view.findViewById(R.id.repeat);
        this.emptyLibraryButton = (Button)view.findViewById(R.id.empty_library_button);
        this.seekBar = (SeekBar)view.findViewById(R.id.seekbar);

        this.durationText = (TextView)view.findViewById(R.id.duration);
        this.progressText = (TextView)view.findViewById(R.id.progress_time);
        this.statusMessage = (TextView)view.findViewById(R.id.player_status_message);
        // set up image loading
        this.imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; it is configured from the application object
        // before any row asks it for album art.
        imageLoader.init(this.app.getImageLoaderConfiguration());

        setupButtonListeners();
        setupListListeners();
        // The cursor has to exist before refreshCursor below, which treats a null cursor as an
        // empty queue and would show the empty view.
        loadCursor();
        // enable the options menu
        setHasOptionsMenu(true);
        refreshCursor();

        return view;
    }

    /**
     * startService keeps the service running on its own, independent of any binding; the bind then
     * gives this fragment a direct reference through the binder.
     */
    public void startPlayback() {
        Intent playIntent = new Intent(this.activity, MusicPlaybackService.class);
        this.activity.startService(playIntent);
        bindPlaybackService();
    }

    /*******************************
     * Lifecycle                   *
     *******************************/
    @Override
    public void onAttach(Activity activity) {
        // Connecting to the service and starting the progress poller happen here, before
        // super.onAttach(activity).
        this.activity = (MainActivity)activity;
        // The activity field is set first because startPlayback uses it as the Context for the
        // intent and the bind.
        this.startPlayback();
        this.startProgressUpdates();
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Re-syncs the action mode with the current selection each time the menu is built.
        inflater.inflate(R.menu.queue_main007, menu);
        this.updateActionMode();
    }


    /*******************************
     * Player stuff                *
     *******************************/
    private class ProgressUpdater implements Runnable {
        final Float progress;

        ProgressUpdater(Float progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            try {
                // intValue truncates the percentage, so 42.9 becomes 42.
                QueueFragment.this.seekBar.setProgress(this.progress.intValue());
                QueueFragment.this.durationText.setText(DurationFormatter.format(
                        QueueFragment.this.playbackService.getDuration()));
                QueueFragment.this.progressText.setText(DurationFormatter.format(
                        QueueFragment.this.playbackService.getCurrentPosition()));
            } catch (Exception ex) {
                // no-op
            }
        }
    }

    private void startProgressUpdates() {
        // Stopping any earlier poller first keeps at most one thread posting updates.
        stopProgressUpdates();
        // The flag is set before the thread starts, so the loop does not see false and exit on its
        // first pass.
        progressPolling = true;
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                progressLoop();
            }
        });
        progressThread.start();
    }

    private void stopProgressUpdates() {
        // Clearing the flag before interrupting lets a thread woken from sleep see false on its
        // next check and return.
        progressPolling = false;
        if (progressThread != null) {
            final Thread t = progressThread;
            progressThread = null;
            t.interrupt();
        }
    }

    private void progressLoop() {
        // The float cast happens before dividing; with position 30000 and duration 120000 this
        // gives 30000f / 120000 * 100 = 25.0 instead of integer division's 0.
        while (true) {
            try {
                if (playbackService != null) {
                    handler.post(new ProgressUpdater(
                            (float) playbackService.getCurrentPosition() / playbackService.getDuration() * 100));
                }
                // About five updates a second; an InterruptedException from stopProgressUpdates
                // lands in the catch below, and the flag check then ends the loop.
                Thread.sleep(200);
            } catch (Exception ex) {
                // no-op
            }
            // The flag is checked after each pass, so the thread ends at most one pass after a
            // stop request.
            if (!progressPolling) {
                return;
            }
        }
    }

    private void deleteSelected() {
        // Playback is stopped first when the playing song is among those removed, so the service
        // is not left playing a row that no longer exists.
        if (this.playbackService != null &&
                (this.app.getCurrentSong() != null) &&
                this.selectedIds.contains(this.app.getCurrentSong().getId())) {
            this.playbackService.stop();
        }
        this.musicLibrary.removeSongs(LibraryDatabase.QUEUE_LIST, this.selectedIds);
        this.selectedIds.clear();
        this.refreshCursor();
        // With the selection now empty, updateActionMode finishes any open action mode.
        this.updateActionMode();
    }

    private void downloadSelected() {
        // A missing or closed cursor leaves nothing to scan, so no download screen is opened.
        if (this.cursor == null || this.cursor.isClosed()) {
            return;
        }

        List<Song> songsToDownload = new ArrayList<Song>();

        this.cursor.moveToFirst();
        while (!this.cursor.isAfterLast()) {
            Song song = this.musicLibrary.songFromCursor(this.cursor);
            if (this.selectedIds.contains(song.getId()) &&
                    song.getUri() != null &&
                    !song.getUri().startsWith("content://")) {
                songsToDownload.add(song);
            }
            this.cursor.moveToNext();
        }
        // The list may be empty when only local songs were selected; it is still handed over and
        // the downloads screen is shown.
        this.musicLibrary.addSongs(LibraryDatabase.DOWNLOAD_LIST, songsToDownload);
        this.activity.showDownloads();
    }

    private void togglePlayPause() {
        // With no service yet, the press is remembered and a bind requested; onServiceConnected
        // calls this method again once the connection exists.
        if (this.playbackService == null) {
            this.pendingPlay = true;
            this.bindPlaybackService();
        } else if (this.playbackService.getState() == PlaybackState.PAUSED) {
            this.playbackService.resume();
        } else {
            // Any state other than PAUSED calls play(null); what null selects is left to the
            // service.
            this.playbackService.play(null);
        }
    }

    /**
     * Pause, next, previous and seeking do nothing while no service is connected, unlike play,
     * which binds first.
     */
    private void setupButtonListeners() {
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueueFragment.this.togglePlayPause();
            }
        });
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QueueFragment.this.playbackService != null)
                    QueueFragment.this.playbackService.pause();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QueueFragment.this.playbackService != null)
                    QueueFragment.this.playbackService.next();
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QueueFragment.this.playbackService != null)
                    QueueFragment.this.playbackService.previous();
            }
        });
        this.shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shuffle is a persisted flag in FeedRepository; updateControls then sets the
                // button's selected state from it.
                QueueFragment.this.settings.setShuffle(
                        !QueueFragment.this.settings.isShuffle());
                QueueFragment.this.updateControls();
            }
        });
        this.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat cycles 0 to 1 to 2 and back; from 2, (2 + 1) % 3 = 0. These are the three
                // values updateControls maps to icons.
                QueueFragment.this.settings.setRepeatMode(
                        (QueueFragment.this.settings.getRepeatMode() + 1) % 3);
                QueueFragment.this.updateControls();
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the bar's progress, which is on the same percentage scale the poller
                // writes.
                if (QueueFragment.this.playbackService != null)
                    QueueFragment.this.playbackService.seekTo(seekBar.getProgress());
            }
        });

        this.emptyLibraryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueueFragment.this.activity.showLibrary();
            }
        });

        // Sets the initial button state; without a connected service this shows play and hides the
        // status line.
        this.updateControls();
    }

    /**
     * The list reports positions, while moveSong works on row ids, so both positions are looked up
     * through the cursor first; the requery afterwards shows the new order.
     */
    private DDListView.DropListener dropListener = new DDListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            cursor.moveToPosition(from);
            int fromId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.moveToPosition(to);
            int toId = cursor.getInt(cursor.getColumnIndex("_id"));

            musicLibrary.moveSong(LibraryDatabase.QUEUE_LIST, fromId, toId);
            QueueFragment.this.refreshCursor();
        }
    };

    /*******************************
     * UI                          *
     *******************************/
    private void updateControls() {
        // Defaults to no status text with the play button shown; FAILED keeps play visible with a
        // message, PLAYING, BUFFERING and LOADING show pause, and any other state such as PAUSED
        // falls to the default.
        String statusText = "";
        boolean showPlay = true;

        if (this.playbackService != null) {
            switch (this.playbackService.getState()) {
                case FAILED: {
                    statusText = this.activity.getResources().getString(R.string.failed_playing);
                    break;
                }
                case PLAYING: {
                    showPlay = false;
                    break;
                }
                case BUFFERING: {
                    statusText = this.activity.getResources().getString(R.string.buffering);
                    showPlay = false;
                    break;
                }
                case LOADING: {
                    statusText = this.activity.getResources().getString(R.string.loading);
                    showPlay = false;
                    break;
                }
                default:
                    break;
            }
        }

        this.statusMessage.setText(statusText);
        // An empty status collapses the label with GONE, while play and pause swap with INVISIBLE
        // so they keep their space in the layout.
        this.statusMessage.setVisibility(statusText.length() < 1 ?
                View.GONE : View.VISIBLE);
        this.playButton.setVisibility(showPlay ? View.VISIBLE : View.INVISIBLE);
        this.pauseButton.setVisibility(showPlay ? View.INVISIBLE : View.VISIBLE);
        this.shuffleButton.setSelected(this.settings.isShuffle());
        // Values 0, 1 and 2 match the repeat button's cycle; any other value leaves the current
        // background unchanged.
        switch(this.settings.getRepeatMode()) {
            case(0):
                //No Repeat
                this.repeatButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.ic_media_repeatoo));
                break;
            case(1):
                //Repeat All
                this.repeatButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.ic_media_repeat_onoo));
                break;
            case(2):
                //Repeat Single
                this.repeatButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.ic_media_repeat_one_onoo));
                break;
            default:
                break;
        }
    }

    /*
     * Action modes
     */
    private android.support.v7.view.ActionMode.Callback actionModeCallback
            = new android.support.v7.view.ActionMode.Callback() {

        // Runs however the mode ends, whether closed by the user or finished by updateActionMode,
        // so the selection and the shared action-mode reference are always cleared together.
        @Override
        public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
            QueueFragment.this.selectedIds.clear();
            QueueFragment.this.refreshCheckmarks();
            QueueFragment.this.app.setActionMode(null);
        }

        @Override
        public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.queue_context007, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
            boolean handled = false;
            switch (item.getItemId()) {
                // deleteSelected clears the selection, so its call to updateActionMode finishes
                // this mode.
                case R.id.delete:
                    handled = true;
                    deleteSelected();
                    break;
                case R.id.song_download:
                    handled = false;
                    QueueFragment.this.downloadSelected();
                    break;
            }
            return handled;
        }
    };

    // contextual menu
    private void setupListListeners() {
        // Delegates to the dropListener field so that one handler holds the reorder logic.
        this.queueList.setDropListener(new DDListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                QueueFragment.this.dropListener.drop(from, to);
            }
        });
        this.queueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps are ignored until both the cursor and the service are available; the tapped
                // row's _id is passed to play.
                if (QueueFragment.this.cursor == null || QueueFragment.this.cursor.isClosed() ||
                        QueueFragment.this.playbackService == null) {
                    return;
                }
                QueueFragment.this.cursor.moveToPosition(position);
                QueueFragment.this.playbackService.play(
                        Integer.valueOf(QueueFragment.this.cursor.getInt(cursor.getColumnIndex("_id"))));
            }
        });
        this.queueList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Returning true consumes the long press even when nothing is selected, so a plain
                // click is not also delivered.
                if (cursor == null || cursor.isClosed()) {
                    return true;
                }

                cursor.moveToPosition(position);
                final Integer songId = cursor.getInt(cursor.getColumnIndex("_id"));
                if (songId != null) {
                    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.song_checkbox);
                    if (selectedIds.contains(songId)) {
                        checkBox.setChecked(false);
                        // songId is an Integer, so remove(Object) is chosen and the id is removed
                        // by value, not treated as an index.
                        selectedIds.remove(songId);
                    } else {
                        checkBox.setChecked(true);
                        selectedIds.add(songId);
                    }
                    QueueFragment.this.updateActionMode();
                }
                return true;
            }
        });
    }


    /**
     * Built with empty from/to arrays, so SimpleCursorAdapter binds nothing on its own and bindRow
     * fills every view.
     */
    class QueueAdapter extends SimpleCursorAdapter {

        protected int layoutResId;

        public QueueAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
            this.layoutResId = layout;
        }

        /**
         * Binds one row from the cursor's current position; the title carries a 1-based index, so
         * position 0 shows as "1 - " followed by the title.
         */
        protected void bindRow(Cursor cursor, View view) {
            int pos = cursor.getPosition();
            String title = Integer.toString(pos + 1) + " - " +
                    cursor.getString(cursor.getColumnIndex("title"));
            Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
            Integer albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
            String duration = cursor.getString(cursor.getColumnIndex("length"));
            String artistName = cursor.getString(cursor.getColumnIndex("artist_name"));
            String uri = cursor.getString(cursor.getColumnIndex("song_uri"));

            TextView titleText = (TextView)view.findViewById(R.id.song_title);
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.song_checkbox);
            ImageView playingIcon = (ImageView)view.findViewById(R.id.playing_icon);
            TextView durationText = (TextView)view.findViewById(R.id.song_duration);
            TextView artistText = (TextView)view.findViewById(R.id.artist);
            View streamIcon = view.findViewById(R.id.song_stream);
            View checkboxHandle = view.findViewById(R.id.checkbox_handle);

            // Only the row whose _id equals the application's current song shows the playing icon.
            if (QueueFragment.this.app.getCurrentSong() != null &&
                QueueFragment.this.app.getCurrentSong().getId() == id.intValue()) {
                playingIcon.setVisibility(View.VISIBLE);
            } else {
                playingIcon.setVisibility(View.GONE);
            }
            titleText.setText(title);
            artistText.setText(artistName);
            durationText.setText(duration);
            // The stream icon appears when the uri is null or not a content: uri.
            streamIcon.setVisibility(
                    (uri == null || !uri.startsWith("content:")) ? View.VISIBLE : View.GONE);
            artistText.setVisibility(
                    (artistName == null || artistName.length() < 1)? View.GONE: View.VISIBLE);
            // Checkbox state comes from selectedIds on every bind, so recycled views show the
            // right state; a new listener ties the handle to this row's id.
            checkBox.setChecked(selectedIds.contains(id));
            checkboxHandle.setOnClickListener(
                    new CheckClickListener(id, checkBox));

            // art
            imageLoader.displayImage(
                    ContentUris.withAppendedId(
                            Uri.parse("content://media/external/audio/albumart"), albumId)
                            .toString(),
                    (ImageView) view.findViewById(R.id.art),
                    new ArtLoadingListener(
                            (ProgressBar) view.findViewById(R.id.spinner))
            );
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Called for recycled rows, with the cursor already at the row's position.
            bindRow(cursor, view);
        }

        @Override
        public View newView (Context context, Cursor cursor, ViewGroup parent) {
            // Inflates a fresh row and binds it at once from the adapter's own cursor.
            Cursor c = getCursor();
            View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            bindRow(c, view);
            return view;
        }

        /**
         * Shows the row's spinner while art loads and hides it when loading completes or fails.
         */
        class ArtLoadingListener extends SimpleImageLoadingListener {
            final ProgressBar progressBar;

            ArtLoadingListener(ProgressBar progressBar) {
                this.progressBar = progressBar;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Performs the same selection toggle as a long press, for a tap on a row's checkbox
         * handle.
         */
        class CheckClickListener implements View.OnClickListener {

            final Integer songId;
            final CheckBox checkBox;

            CheckClickListener(Integer songId, CheckBox checkBox) {
                this.songId = songId;
                this.checkBox = checkBox;
            }

            @Override
            public void onClick(View view) {
                // songId is an Integer, so remove takes the object overload and removes by value.
                if (selectedIds.contains(songId)) {
                    checkBox.setChecked(false);
                    selectedIds.remove(songId);
                } else {
                    checkBox.setChecked(true);
                    selectedIds.add(songId);
                }
                QueueFragment.this.updateActionMode();
            }
        }
    }


    public void updateActionMode() {
        // The action mode is kept on the application object so that it can be shared beyond this
        // fragment.
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // A mode is shown only while something is selected and the queue page is current;
        // otherwise an open mode is finished, and its onDestroyActionMode clears the selection.
        if (selectedIds.size() > 0 && activity.getCurrentPage() == activity.getQueuePage()) {
            if (this.app.getActionMode() == null) {
                this.app.setActionMode(
                        this.activity.startSupportActionMode(actionModeCallback));
            }
            // The title is formatted with the selection count, e.g. 3 for three selected rows.
            this.app.getActionMode().setTitle(
                    activity.getResources().getString(R.string.selected, selectedIds.size()));
        } else if (this.app.getActionMode() != null) {
            this.app.getActionMode().finish();
        }
    }

    public void selectAll() {
        // A null cursor means nothing to select.
        if (cursor == null) {
            return;
        }
        // The selection is rebuilt from scratch, so every row's id appears exactly once.
        selectedIds.clear();
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            selectedIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
            cursor.moveToNext();
        }
        // Visible checkboxes are updated directly; rows off screen get their state from bindRow
        // when shown.
        refreshCheckmarks();
        updateActionMode();
    }

    /*******************************
     * Data Loading                *
     *******************************/
    public void refreshCursor () {
        // A null or closed cursor counts as empty, so the list hides and the empty view shows.
        boolean isEmpty = true;
        if (cursor != null && !cursor.isClosed()) {
            // requery reloads the rows synchronously on the calling thread before the count is
            // read.
            cursor.requery();
            if (cursor.getCount() >= 1) {
                isEmpty = false;
            }
        }
        this.queueList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        this.emptyView.setVisibility(!isEmpty ? View.GONE : View.VISIBLE);
    }

    public void refreshCheckmarks () {
        try {
            // Updates visible rows only; the child index is the adapter position minus the first
            // visible one, e.g. first 5 and position 7 give child 2.
            int first = queueList.getFirstVisiblePosition();
            int last = queueList.getLastVisiblePosition();

            for (int i = first;  i <= last; i++) {
                View v = queueList.getChildAt(i - first);
                cursor.moveToPosition(i);

                Integer id = cursor.getInt(cursor.getColumnIndex("_id"));

                CheckBox checkBox = (CheckBox)v.findViewById(R.id.song_checkbox);

                if (this.app.getCurrentSong() != null &&
                        this.app.getCurrentSong().getId() == id.intValue()) {
                    ((ImageView) v.findViewById(R.id.playing_icon)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) v.findViewById(R.id.playing_icon)).setVisibility(View.GONE);
                }
                checkBox.setChecked(selectedIds.contains(id));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating checkmarks", e);
        }
    }

    public void loadCursor () {
        // startManagingCursor hands the cursor's deactivate, requery and close to the activity's
        // lifecycle.
        cursor = this.app.getLibraryDatabase().getSongsCursor(LibraryDatabase.QUEUE_LIST);
        this.activity.startManagingCursor(cursor);
        adapter = new QueueAdapter(this.activity, R.layout.queue_row007,
                cursor, new String[] {}, new int[] {});

        this.queueList.setAdapter(adapter);
    }

    /*******************************
     * Service management          *
     *******************************/

    public void bindPlaybackService() {
        // BIND_WAIVE_PRIORITY keeps this binding from affecting the service process's priority;
        // without BIND_AUTO_CREATE the bind does not create the service, so it connects only once
        // the service has been started, as startPlayback does first.
        bound = true;
        Intent intent = new Intent(this.activity, MusicPlaybackService.class);
        this.activity.bindService(intent, serviceConnection, Context.BIND_WAIVE_PRIORITY);
    }

    public void unbindPlaybackService() {
        // Skipped when no bind was requested; unbindService failures are logged instead of thrown.
        if(!bound)
            return;
        if(serviceConnection != null)
            try {
                this.activity.unbindService(serviceConnection);
            } catch (Exception e) {
                Log.e(TAG, "Error unbinding playback connection", e);
            }
        bound = false;
    }

    /**
     * The binder is cast to the service's local binder, so the service must run in this process.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            QueueFragment.this.playbackService =
                    ((MusicPlaybackService.PlaybackBinder)service).getService();
            QueueFragment.this.playbackService.setPlaybackListener(
                    new MusicPlaybackService.PlaybackListener() {

                        @Override
                        public void onBufferingUpdate(int percent) {
                            // Reads the buffering percentage from the service instead of using the
                            // callback's argument.
                            QueueFragment.this.seekBar.setSecondaryProgress(
                                    QueueFragment.this.playbackService.getBufferingPercent());
                        }

                        @Override
                        public void onStateChanged(PlaybackState state) {
                            // A state change can move the playing song, so the playing markers are
                            // refreshed along with the buttons.
                            QueueFragment.this.updateControls();
                            QueueFragment.this.refreshCheckmarks();
                        }
                    }
            );
            if (QueueFragment.this.pendingPlay) {
                // The flag is cleared before replaying the press, so the replay cannot queue
                // another pending play.
                QueueFragment.this.pendingPlay = false;
                QueueFragment.this.togglePlayPause();
            }
            QueueFragment.this.updateControls();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the listener drops the service's callback into this fragment, and nulling
            // the reference turns the button handlers into no-ops.
            if (playbackService != null) {
                playbackService.setPlaybackListener(null);
                playbackService = null;
            }
        }
    };

    /*******************************
     * Lifecycle                   *
     *******************************/
    @Override
    public void onDetach() {
        // The poller is stopped and the service unbound before super.onDetach(), so no posts or callbacks
        // target views after teardown.
        this.updateActionMode();
        // Unbinding does not stop the service, since it was also started with startService.
        this.unbindPlaybackService();
        this.stopProgressUpdates();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the list to the queue position saved in settings; the progress views stay at
        // zero until the poller's next post refills them.
        this.queueList.setSelection(this.settings.getQueuePosition());

        this.resetProgressViews();
    }
}
