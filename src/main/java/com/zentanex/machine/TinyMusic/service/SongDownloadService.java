/*
 * Downloads the rows of the library's download table one at a time on a single worker thread. Each
 * file is saved to the app's external music folder, inserted into MediaStore and added to the
 * downloads playlist. startNext picks the first row with no entry in the static activeDownloads
 * map and sets current. The worker reports back through post, whose main-thread runnable updates
 * the map, deletes finished rows, clears current and calls startNext again. Cancelling sets an
 * item to CANCELLED, which ends its copy loop and silences its later posts.
 */
package com.zentanex.machine.TinyMusic.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import com.zentanex.machine.R;
import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.DownloadItem;
import com.zentanex.machine.TinyMusic.playback.DownloadState;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Works through the download list one row at a time, in list order: fetches the song's URL into
 * the app's music folder, adds the file to the device library and the downloads playlist, then
 * deletes the row. Failed rows keep their entry in activeDownloads until they are retried or
 * deleted. Stops itself when the list is empty.
 */
public class SongDownloadService extends Service {
    private static final String TAG = SongDownloadService.class.getName();
    /**
     * Event kinds for post; only COMPLETE and FAILED free the worker for the next row.
     */
    private static final int UPDATED = 0, COMPLETE = 1, FAILED = 2;

    /**
     * Download state by download row id; changed on the main thread only.
     */
    public static SparseArray<DownloadItem> activeDownloads = new SparseArray<DownloadItem>();

    private final IBinder binder = new DownloadBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LibraryDatabase libraryDatabase;
    private DownloadListener listener;
    /**
     * The transfer running now. Kept apart from activeDownloads, whose entries Retry may drop.
     */
    private DownloadItem current;

    public interface DownloadListener {
        void onDownloadUpdated(DownloadItem item);

        void onItemRemoved(Integer songId);

        void onDownloadComplete(DownloadItem item);

        void onDownloadFailed(DownloadItem item);

        void onDownloadCancelled(DownloadItem item);

        void onQueueEmpty();
    }

    public class DownloadBinder extends Binder {
        public SongDownloadService getService() {
            return SongDownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        libraryDatabase = ((UIApplication) getApplication()).getLibraryDatabase();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshState();
        // The service is not recreated after being killed; a later start command resumes from the
        // rows still in the download table.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Marking the running item cancelled ends its copy loop and makes its pending posts return
        // early; shutdownNow then interrupts the worker thread.
        if (current != null) {
            current.setState(DownloadState.CANCELLED, getString(R.string.download_cancelled));
        }
        executor.shutdownNow();
        activeDownloads.clear();
        super.onDestroy();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Re-sends the state of every item, then starts the next waiting row, or reports an empty list.
     */
    public void refreshState() {
        // Replays every known state so a newly bound listener can show progress and failures
        // before new work starts.
        for (int i = 0; i < activeDownloads.size(); i++) {
            if (listener != null) {
                listener.onDownloadUpdated(activeDownloads.valueAt(i));
            }
        }
        startNext();
    }

    /**
     * Stops the transfers of these rows (their rows are already deleted) and drops their state.
     */
    public void cancelDownloads(List<Integer> songIds) {
        for (Integer songId : songIds) {
            DownloadItem item = activeDownloads.get(songId);
            // The running item takes precedence over its map entry, and clearing current lets
            // startNext begin the next row at the end.
            if (current != null && current.getSongId() == songId) {
                item = current;
                current = null;
            }
            if (item != null) {
                item.setState(DownloadState.CANCELLED, getString(R.string.download_cancelled));
                activeDownloads.remove(songId);
                if (listener != null) {
                    listener.onDownloadCancelled(item);
                }
            }
        }
        startNext();
    }

    private void startNext() {
        // Only one transfer runs at a time; a later COMPLETE or FAILED post clears current and
        // calls back here.
        if (current != null) {
            return;
        }
        Cursor cursor = libraryDatabase.queryTable(LibraryDatabase.TABLE);
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Song song = libraryDatabase.songFromCursor(cursor);
                // Rows that already have an entry, whether running or failed, are skipped, so a
                // failed row waits until its entry is dropped.
                if (activeDownloads.indexOfKey(song.getId()) < 0) {
                    File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                    dir.mkdirs();
                    // The file name is prefixed with the row id, so id 42 and a URL ending in
                    // song.mp3 give 42-song.mp3, and two URLs with the same last segment don't
                    // overwrite each other.
                    final DownloadItem item = new DownloadItem(song, new File(dir, song.getId() + "-"
                            + Uri.parse(song.getUri()).getLastPathSegment()), getString(R.string.download_running));
                    current = item;
                    activeDownloads.put(song.getId(), item);
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            download(item);
                        }
                    });
                    return;
                }
            }
            // The service stops only when the table is empty. If every remaining row has a failed
            // entry, it stays running and starts nothing.
            if (cursor.getCount() == 0) {
                if (listener != null) {
                    listener.onQueueEmpty();
                }
                stopSelf();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs on the worker thread; every change is handed to the main thread through post.
     */
    private void download(DownloadItem item) {
        File file = item.getFile();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(item.getSong().getUri()).openConnection();
            // Any status other than 200 becomes an IOException, which reaches the catch below and
            // reports the item as FAILED.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            long done = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // The state is checked before every read, so a cancel on the main thread stops the
                // copy within one 8192-byte chunk.
                while (item.getState() == DownloadState.DOWNLOADING && (count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    done += count;
                    // Progress is a whole percent, so 4096 of 16384 bytes gives 25, and an unknown
                    // length of -1 keeps it at 0. Posting only when the percent changes limits
                    // updates to about one per percent.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != item.getProgress()) {
                        item.setProgress(progress);
                        post(UPDATED, item);
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            // A cancelled transfer leaves no partial file and posts nothing, because
            // cancelDownloads has already told the listener.
            if (item.getState() == DownloadState.CANCELLED) {
                file.delete();
                return;
            }
            // Only the COMPLETE post frees the worker, so the MediaStore insert finishes before
            // the next row starts.
            item.setState(DownloadState.PROCESSING, getString(R.string.download_processing));
            post(UPDATED, item);
            addToLibrary(item);
            item.setState(DownloadState.COMPLETED, getString(R.string.download_complete));
            post(COMPLETE, item);
        } catch (Exception e) {
            Log.e(TAG, "Download failed: " + item.getSong().getUri(), e);
            file.delete();
            // An exception after a cancel is not reported, because the item is already gone from
            // the map.
            if (item.getState() != DownloadState.CANCELLED) {
                item.setState(DownloadState.FAILED, getString(R.string.download_failed, e.getMessage()));
                post(FAILED, item);
            }
        }
    }

    /**
     * Adds the downloaded file to the device library and to the downloads playlist.
     */
    private void addToLibrary(DownloadItem item) {
        Song song = item.getSong();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, item.getFile().getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, song.getTitle() != null ? song.getTitle() : song.getFileName());
        values.put(MediaStore.Audio.Media.ARTIST, song.getArtist());
        values.put(MediaStore.Audio.Media.ALBUM, song.getAlbum());
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        if (song.getDuration() != null) {
            long seconds = 0;
            // Turns a colon-separated duration into milliseconds: 3:25 gives 205 seconds and
            // 205000 ms, and 1:02:03 gives 3723 seconds. A non-numeric part throws, and download
            // reports that as a failure.
            for (String part : song.getDuration().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
            values.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        }
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri audio = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The id of the new MediaStore row is the one added to the downloads playlist.
        libraryDatabase.addToPlaylist(libraryDatabase.getPlaylistId(), Collections.singletonList((int) ContentUris.parseId(audio)));
    }

    private void post(final int event, final DownloadItem item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled item is already gone from the list and the map.
                if (item.getState() == DownloadState.CANCELLED) {
                    return;
                }
                int songId = item.getSongId();
                // current is cleared only if it is still this item, since a cancel may already
                // have started another transfer.
                if (event != UPDATED && current == item) {
                    current = null;
                }
                switch (event) {
                    case UPDATED:
                        // UPDATED returns before startNext because this transfer is still running.
                        activeDownloads.put(songId, item);
                        if (listener != null) listener.onDownloadUpdated(item);
                        return;
                    case COMPLETE:
                        // The finished row is deleted so startNext won't pick it again.
                        libraryDatabase.deleteSongs(LibraryDatabase.TABLE, Collections.singletonList(songId));
                        activeDownloads.remove(songId);
                        if (listener != null) {
                            listener.onItemRemoved(songId);
                            listener.onDownloadComplete(item);
                        }
                        break;
                    case FAILED:
                        // A failed item stays in the map, which makes startNext skip its row.
                        activeDownloads.put(songId, item);
                        if (listener != null) listener.onDownloadFailed(item);
                        break;
                }
                startNext();
            }
        });
    }
}
