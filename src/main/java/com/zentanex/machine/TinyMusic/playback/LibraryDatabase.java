/*
 * Stores the play queue and the download list as rows of one SQLite songs table, plus a feeds
 * table seeded with genre names, and wraps the MediaStore calls for device songs and playlists.
 * Every list addition goes through insert, which appends at the list's next sort_order, and every
 * list change ends in notifyQueueChanged so that cursors from getSongsCursor and queryFeeds
 * reload. For the queue, moves and removals also call keepPosition, which rewrites the position
 * saved in FeedRepository so it keeps pointing at the same row. Several public methods simply
 * forward to others.
 */
package com.zentanex.machine.TinyMusic.playback;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zentanex.machine.TinyMusic.data.util.DurationFormatter;
import com.zentanex.machine.TinyMusic.media.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own lists (play queue and download list, one songs table told apart by list_id and
 * ordered by sort_order), the saved feeds, and the device library and playlists it works on.
 */
public class LibraryDatabase extends SQLiteOpenHelper {

    /**
     * List ids. The other names on each line share the same value, so QUEUE_ID, ACTION_QUEUE and
     * QUEUE_LIST all select list_id 0.
     */
    public static final int QUEUE_LIST = 0, QUEUE_ID = QUEUE_LIST, ACTION_QUEUE = QUEUE_LIST;
    /**
     * TABLE and ACTION_DOWNLOAD likewise select the download list, list_id 1.
     */
    public static final int DOWNLOAD_LIST = 1, TABLE = DOWNLOAD_LIST, ACTION_DOWNLOAD = DOWNLOAD_LIST;
    // queue type: filled from a device playlist
    public static final int QUEUE_PLAYLIST = 2;
    public static final String DOWNLOADS_PLAYLIST = "TinyTunes Downloads";
    // cursors over the lists are told of every change through this uri
    public static final Uri CHANGED_URI = Uri.parse("content://com.zentanex.machine.tinymusic/songs");

    private final ContentResolver resolver;
    /**
     * Holds the queue position and queue type that fillQueue and keepPosition update.
     */
    private final FeedRepository settings;

    public LibraryDatabase(Context context) {
        super(context, "tinymusic.db", null, 1);
        resolver = context.getContentResolver();
        settings = new FeedRepository(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // quality holds the Song.Quality ordinal. media_id is set only for rows copied from the
        // device library and stays null for rows added from Song objects.
        db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, list_id INTEGER, sort_order INTEGER, "
                + "title TEXT, artist_name TEXT, album_name TEXT, album_id INTEGER, length TEXT, song_uri TEXT, "
                + "media_id INTEGER, file_name TEXT, codec TEXT, bitrate TEXT, quality INTEGER)");
        db.execSQL("CREATE TABLE feeds (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        // the genre charts; a feed shows what the song search finds for its title
        for (String genre : new String[]{"Pop", "Rock", "Jazz", "Country", "Electronic"}) {
            db.execSQL("INSERT INTO feeds (title) VALUES (?)", new Object[]{genre});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /*
     * Lists
     */
    public Cursor getSongsCursor(int list) {
        // Ordered by sort_order, then by _id for equal orders. rowIds uses the same order, so the
        // positions that findRecNum and keepPosition compute index this cursor.
        Cursor c = getReadableDatabase().query("songs", null, "list_id = ?",
                new String[]{String.valueOf(list)}, null, null, "sort_order, _id");
        // Lets the cursor's observers reload whenever notifyQueueChanged fires CHANGED_URI.
        c.setNotificationUri(resolver, CHANGED_URI);
        return c;
    }

    public Cursor queryTable(int table) {
        return getSongsCursor(table);
    }

    public Cursor queryFeeds() {
        Cursor c = getReadableDatabase().query("feeds", new String[]{"_id", "title"}, null, null, null, null, "_id");
        c.setNotificationUri(resolver, CHANGED_URI);
        return c;
    }

    public Song songFromCursor(Cursor c) {
        // Rows made by appendMedia have no quality value, which reads as 0 and so maps to LOW. The
        // stored value must be a valid ordinal, or indexing values() throws.
        int quality = c.getInt(c.getColumnIndex("quality"));
        return new Song(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("song_uri")),
                c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("artist_name")),
                c.getString(c.getColumnIndex("album_name")), c.getString(c.getColumnIndex("length")),
                c.getString(c.getColumnIndex("file_name")), c.getString(c.getColumnIndex("codec")),
                c.getString(c.getColumnIndex("bitrate")), Song.Quality.values()[quality]);
    }

    // Appends device songs, by media id, in the order given
    public void appendSongs(int list, List<Integer> mediaIds) {
        for (Integer mediaId : mediaIds) {
            // appendMedia adds no row for a media id that is not in the device library.
            appendMedia(list, mediaId);
        }
        notifyQueueChanged();
    }

    public void addSongs(int list, List<Song> songs) {
        for (Song song : songs) {
            ContentValues values = new ContentValues();
            // A song without a title is listed under its file name.
            values.put("title", song.getTitle() != null ? song.getTitle() : song.getFileName());
            values.put("artist_name", song.getArtist());
            values.put("album_name", song.getAlbum());
            values.put("album_id", 0);
            values.put("length", song.getDuration());
            values.put("song_uri", song.getUri());
            values.put("file_name", song.getFileName());
            values.put("codec", song.getCodec());
            values.put("bitrate", song.getBitrateLabel());
            values.put("quality", song.getQuality().ordinal());
            // Each insert reads the current maximum sort_order, so the songs keep the order of the
            // given list.
            insert(list, values);
        }
        notifyQueueChanged();
    }

    public void applyToSongs(int action, List<Song> songs) {
        // The action number doubles as the list id, since ACTION_QUEUE and ACTION_DOWNLOAD equal
        // the list constants.
        addSongs(action, songs);
    }

    // Replaces the queue with the songs whose media id is in idColumn; the cursor stays open
    public void fillQueue(int type, Cursor songs, String idColumn) {
        // The old queue rows are deleted first, so the new rows start again at sort_order 0.
        getWritableDatabase().delete("songs", "list_id = ?", new String[]{String.valueOf(QUEUE_LIST)});
        setQueueType(type);
        // A null or empty cursor leaves the queue empty.
        if (songs != null && songs.moveToFirst()) {
            do {
                appendMedia(QUEUE_LIST, songs.getInt(songs.getColumnIndex(idColumn)));
            } while (songs.moveToNext());
        }
        notifyQueueChanged();
    }

    public void setQueueType(int type) {
        settings.setQueueType(type);
    }

    // The queue position of the last row holding this media id, or null
    public Integer findRecNum(int list, int mediaId) {
        // Sorting in reverse and taking one row picks the row that comes last in list order. For
        // rows [7, 3, 9] with the media id on rows 3 and 9, it takes 9, whose index in rowIds is
        // 2.
        Cursor c = getReadableDatabase().query("songs", new String[]{"_id"}, "list_id = ? AND media_id = ?",
                new String[]{String.valueOf(list), String.valueOf(mediaId)}, null, null, "sort_order DESC, _id DESC", "1");
        Integer position = c.moveToFirst() ? rowIds(list).indexOf(c.getInt(0)) : null;
        c.close();
        return position;
    }

    // The row fromId takes the place of the row toId; the rows between shift by one
    public void moveSong(int list, int fromId, int toId) {
        List<Integer> before = rowIds(list);
        List<Integer> after = new ArrayList<Integer>(before);
        int to = before.indexOf(toId);
        // Nothing changes if either row is not in the list.
        if (to < 0 || !after.remove(Integer.valueOf(fromId))) {
            return;
        }
        // to is toId's index from before the removal. For rows [5, 8, 2, 6], moving 6 to 8 gives
        // [5, 6, 8, 2], and moving 5 to 2 gives [8, 2, 5, 6].
        after.add(to, fromId);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // All rows get fresh orders 0 to n-1 in one transaction, so a failure part way through
            // leaves the old order in place.
            for (int i = 0; i < after.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("sort_order", i);
                db.update("songs", values, "_id = ?", new String[]{String.valueOf(after.get(i))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Passes the order from before the move so the queue position can follow the playing row.
        keepPosition(list, before);
        notifyQueueChanged();
    }

    public void removeSongs(int list, List<Integer> rowIds) {
        // Captured before the delete so keepPosition can map the old position onto the rows that
        // are left.
        List<Integer> before = rowIds(list);
        // Only rows of the given list match, so ids belonging to another list are ignored.
        getWritableDatabase().delete("songs", "list_id = ? AND _id IN (" + placeholders(rowIds) + ")",
                args(String.valueOf(list), rowIds));
        keepPosition(list, before);
        notifyQueueChanged();
    }

    public void deleteSongs(int table, List<Integer> rowIds) {
        removeSongs(table, rowIds);
    }

    public void notifyQueueChanged() {
        // Every cursor registered on CHANGED_URI is told to reload, whether it covers the queue,
        // the download list or the feeds.
        resolver.notifyChange(CHANGED_URI, null);
    }

    public void refresh() {
        notifyQueueChanged();
    }

    /*
     * Device library and playlists
     */
    public void removeSongs(Uri playlistMembersUri, List<Integer> audioIds) {
        // Removes playlist entries by audio id. The songs themselves stay in the library.
        resolver.delete(playlistMembersUri, MediaStore.Audio.Playlists.Members.AUDIO_ID
                + " IN (" + placeholders(audioIds) + ")", args(null, audioIds));
    }

    // Deletes the songs' files and their library rows
    public void deleteSongs(List<Integer> mediaIds) {
        String where = MediaStore.Audio.Media._ID + " IN (" + placeholders(mediaIds) + ")";
        Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, where, args(null, mediaIds), null);
        // The files are deleted first, while their paths can still be read from the library rows
        // that are deleted below.
        while (c != null && c.moveToNext()) {
            if (c.getString(0) != null) {
                new File(c.getString(0)).delete();
            }
        }
        if (c != null) {
            c.close();
        }
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args(null, mediaIds));
    }

    public Integer createPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is read from the end of the uri that the insert returns.
        return (int) ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
    }

    public void addToPlaylist(Integer playlistId, List<Integer> audioIds) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String order = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
        Cursor c = resolver.query(uri, new String[]{order}, null, null, order + " DESC");
        // New members go after the highest play order present, or start from 1 in an empty
        // playlist. With orders up to 4, three new songs get 5, 6 and 7.
        int next = (c != null && c.moveToFirst()) ? c.getInt(0) + 1 : 1;
        if (c != null) {
            c.close();
        }
        for (Integer audioId : audioIds) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
            values.put(order, next++);
            resolver.insert(uri, values);
        }
    }

    public void deletePlaylist(Long id) {
        resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + " = ?", new String[]{String.valueOf(id)});
    }

    // The device playlist the download service adds finished downloads to, made when it is missing
    public Integer getPlaylistId() {
        Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + " = ?",
                new String[]{DOWNLOADS_PLAYLIST}, null);
        Integer id = (c != null && c.moveToFirst()) ? c.getInt(0) : null;
        if (c != null) {
            c.close();
        }
        // The first playlist with that name is used. A new one is created only when none exists.
        return id != null ? id : createPlaylist(DOWNLOADS_PLAYLIST);
    }

    public boolean isPlayable() {
        // getWritableDatabase opens the database on first use, and this then reports whether it is
        // open.
        return getWritableDatabase().isOpen();
    }

    public boolean isPlaylistReady() {
        return isPlayable();
    }

    /*
     * Helpers
     */
    private void appendMedia(int list, int mediaId) {
        // Reads the song's details from the device library. A media id with no library row adds
        // nothing.
        Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media._ID + " = ?", new String[]{String.valueOf(mediaId)}, null);
        if (c != null && c.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("title", c.getString(0));
            values.put("artist_name", c.getString(1));
            values.put("album_name", c.getString(2));
            values.put("album_id", c.getLong(3));
            // MediaStore gives the duration in milliseconds, and the row keeps the display text,
            // such as "3:45".
            values.put("length", DurationFormatter.format(c.getLong(4)));
            values.put("song_uri", ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId).toString());
            values.put("media_id", mediaId);
            insert(list, values);
        }
        if (c != null) {
            c.close();
        }
    }

    private void insert(int list, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // This also puts list_id into the caller's values object.
        values.put("list_id", list);
        // The next order is one past the list's maximum, or 0 for an empty list, so appended rows
        // always go to the end.
        values.put("sort_order", DatabaseUtils.longForQuery(db,
                "SELECT IFNULL(MAX(sort_order), -1) + 1 FROM songs WHERE list_id = ?", new String[]{String.valueOf(list)}));
        db.insert("songs", null, values);
    }

    private List<Integer> rowIds(int list) {
        List<Integer> ids = new ArrayList<Integer>();
        Cursor c = getReadableDatabase().query("songs", new String[]{"_id"}, "list_id = ?",
                new String[]{String.valueOf(list)}, null, null, "sort_order, _id");
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
        }
        c.close();
        return ids;
    }

    // Keeps the queue position on the playing row, or on the first row after it that is left
    private void keepPosition(int list, List<Integer> before) {
        // Only the queue has a saved position.
        if (list != QUEUE_LIST) {
            return;
        }
        List<Integer> after = rowIds(list);
        int position = -1;
        // Walks through the old order from the saved position and stops at the first row still
        // present, taking its new index. For old rows [5, 8, 2, 6] at position 1 with rows 8 and 2
        // removed, row 6 is found at index 1.
        for (int i = settings.getQueuePosition(); i < before.size() && position < 0; i++) {
            position = after.indexOf(before.get(i));
        }
        // When no row from the saved position onward is left, the position falls back to 0.
        settings.setPosition(Math.max(position, 0));
    }

    private static String placeholders(List<Integer> ids) {
        // One "?" per id, such as "?,?,?" for three ids, to match the array built by args.
        return TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
    }

    /**
     * first, when given, is the list id placed ahead of the ids. MediaStore calls pass null to
     * bind the ids alone.
     */
    private static String[] args(String first, List<Integer> ids) {
        List<String> args = new ArrayList<String>();
        if (first != null) {
            args.add(first);
        }
        for (Integer id : ids) {
            args.add(String.valueOf(id));
        }
        return args.toArray(new String[0]);
    }
}
