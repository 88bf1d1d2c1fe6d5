/*
 * Runs MediaStore queries through one shared instance and maps each cursor row into a model
 * object. Every public method goes through query, which returns null for a null context so the
 * caller falls back to an empty list, and reads names through text so a missing name becomes an
 * empty string. Genres and playlists make one extra count query per row to get their member
 * numbers, and folders are not read from a table but built by grouping track paths by their parent
 * directory.
 */
package com.zentanex.machine.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zentanex.machine.model.Announcement;
import com.zentanex.machine.model.Badge;
import com.zentanex.machine.model.Link;
import com.zentanex.machine.model.Listing;
import com.zentanex.machine.model.Ranking;
import com.zentanex.machine.model.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the music library from the MediaStore. Every method runs off the main thread, returns an
 * empty list when the context is gone, and never returns null or a null name.
 */
public class MediaLibrary {

    private static final MediaLibrary instance = new MediaLibrary();

    public static MediaLibrary getInstance() {
        return instance;
    }

    /**
     * A track is an Announcement of (id, title, artist, duration, album id, path).
     */
    public ArrayList<Announcement> getTracks(Context context) {
        // Only rows flagged as music, sorted by title; the id comes from the plain _ID column.
        return getTracks(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
    }

    /**
     * Tracks of any audio table; idColumn names the column holding the audio id (AUDIO_ID for
     * playlist and genre members).
     */
    public ArrayList<Announcement> getTracks(Context context, Uri uri, String idColumn, String selection, String[] args, String sortOrder) {
        ArrayList<Announcement> tracks = new ArrayList<>();
        // The projection order fixes the indexes read below: 0 id, 1 title, 2 artist, 3 duration,
        // 4 album id, 5 path.
        Cursor cursor = query(context, uri, new String[]{idColumn, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA}, selection, args, sortOrder);
        // A null cursor, from a missing context or a query the resolver could not run, gives an
        // empty list.
        if (cursor == null) return tracks;
        while (cursor.moveToNext()) {
            // Title and artist go through text, while the path at index 5 is stored exactly as the
            // cursor returns it, null included.
            tracks.add(new Announcement(cursor.getLong(0), text(cursor, 1), text(cursor, 2), cursor.getInt(3),
                    cursor.getLong(4), cursor.getString(5)));
        }
        cursor.close();
        return tracks;
    }

    public ArrayList<Listing> getAlbums(Context context) {
        ArrayList<Listing> albums = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM);
        if (cursor == null) return albums;
        while (cursor.moveToNext()) {
            // Columns by index: id, album name, artist, number of songs.
            albums.add(new Listing(cursor.getLong(0), text(cursor, 1), text(cursor, 2), cursor.getInt(3)));
        }
        cursor.close();
        return albums;
    }

    public ArrayList<Ranking> getArtists(Context context) {
        ArrayList<Ranking> artists = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, null, MediaStore.Audio.Artists.ARTIST);
        if (cursor == null) return artists;
        while (cursor.moveToNext()) {
            // Columns by index: id, artist name, number of albums, number of tracks.
            artists.add(new Ranking(cursor.getLong(0), text(cursor, 1), cursor.getInt(2), cursor.getInt(3)));
        }
        cursor.close();
        return artists;
    }

    /**
     * Each genre with the number of its member tracks.
     */
    public ArrayList<Badge> getGenres(Context context) {
        ArrayList<Badge> genres = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME}, null, null, MediaStore.Audio.Genres.NAME);
        if (cursor == null) return genres;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // One count query per genre, on that genre's members table.
            genres.add(new Badge(id, text(cursor, 1), count(context, MediaStore.Audio.Genres.Members.getContentUri("external", id))));
        }
        cursor.close();
        return genres;
    }

    /**
     * Each playlist with the number of its members; skipEmpty leaves out playlists without tracks.
     */
    public ArrayList<Setting> getPlaylists(Context context, boolean skipEmpty) {
        ArrayList<Setting> playlists = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists.NAME);
        if (cursor == null) return playlists;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            int count = count(context, MediaStore.Audio.Playlists.Members.getContentUri("external", id));
            // With skipEmpty false every playlist is kept, including those with a count of 0.
            if (!skipEmpty || count > 0) playlists.add(new Setting(id, text(cursor, 1), count));
        }
        cursor.close();
        return playlists;
    }

    /**
     * Every folder that holds music directly, named by its last path segment, with its track count,
     * sorted by name.
     */
    public ArrayList<Link> getFolders(Context context) {
        // Keyed by parent directory path; the insertion order survives for folders whose names
        // compare equal, because Collections.sort is stable.
        Map<String, Integer> counts = new LinkedHashMap<>();
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(0);
                String dir = data == null ? null : new File(data).getParent();
                // Example: /sdcard/Music/a.mp3 and /sdcard/Music/b.mp3 give the entry
                // /sdcard/Music with count 2; rows with no path or no parent directory are
                // skipped.
                if (dir != null) counts.put(dir, counts.containsKey(dir) ? counts.get(dir) + 1 : 1);
            }
            cursor.close();
        }
        ArrayList<Link> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // Name is the last path segment, so two folders with the same last segment stay
            // separate entries that show the same name.
            folders.add(new Link(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue()));
        }
        Collections.sort(folders, new Comparator<Link>() {
            @Override
            public int compare(Link a, Link b) {
                // Case is ignored, so music and Music sort next to each other.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return folders;
    }

    private Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A null context means the screen is gone; returning null lets every caller return its
        // empty result.
        if (context == null) return null;
        return context.getContentResolver().query(uri, projection, selection, args, sortOrder);
    }

    private int count(Context context, Uri uri) {
        // Only the number of rows is used, so a single column is projected; the playlist and genre
        // members tables both have the audio_id column.
        Cursor cursor = query(context, uri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        if (cursor == null) return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static String text(Cursor cursor, int column) {
        String value = cursor.getString(column);
        // Null becomes an empty string, so name-based sorting and display never meet null.
        return value == null ? "" : value;
    }
}
