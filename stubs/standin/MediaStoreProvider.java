// Stand-in for the device's media store (MediaStore.Audio): a ContentProvider for authority "media" over in-memory SQLite.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks are rows of audio; albums, artists and genres are views grouped from them by the ids
 * given to their names on insert, as in the real store. Playlists and their members are tables of
 * their own; a member row joins its track's columns. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

	// indexes into PATHS of the URIs that are told apart
	private static final int MEDIA = 0, MEDIA_ID = 1, GENRE_MEMBERS = 5, PLAYLISTS = 6, MEMBERS = 7;
	/**
	 * Only these paths match, so a single-row URI such as audio/albums/5 or audio/playlists/3
	 * throws IllegalArgumentException here, while the platform's media store answers such URIs.
	 */
	private static final String[] PATHS = {"audio/media", "audio/media/#", "audio/albums", "audio/artists",
			"audio/genres", "audio/genres/#/members", "audio/playlists", "audio/playlists/#/members"};
	// what each URI reads: tracks, the grouped views, playlists, member rows joined with their tracks
	private static final String[] VIEWS = {"audio", "audio", "albums", "artists", "genres", "genre_members",
			"playlists", "playlist_members"};
	// what each URI writes; null where the real store refuses writes too
	private static final String[] TABLES = {"audio", "audio", null, null, null, null, "playlists", "playlist_map"};
	private static final String UNKNOWN = "<unknown>";
	private static final String AUDIO_COLUMNS = "_data, _display_name, title, artist, album, genre, duration, track, "
			+ "year, is_music, mime_type, size, date_added, date_modified, album_id, artist_id, genre_id";
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		for (int i = 0; i < PATHS.length; i++) {
			MATCHER.addURI("media", "*/" + PATHS[i], i);
		}
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
				+ "title TEXT, artist TEXT, album TEXT, genre TEXT, duration INTEGER, track INTEGER, year INTEGER, "
				+ "is_music INTEGER DEFAULT 1, mime_type TEXT, size INTEGER, date_added INTEGER, "
				+ "date_modified INTEGER, album_id INTEGER, artist_id INTEGER, genre_id INTEGER)");
		db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, name TEXT, UNIQUE (kind, name))");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
				+ "date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
				+ "audio_id INTEGER, play_order INTEGER)");
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, MAX(artist) AS artist, "
				+ "MAX(artist_id) AS artist_id, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear "
				+ "FROM audio GROUP BY album_id");
		db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums, "
				+ "COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
		db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio "
				+ "WHERE genre_id IS NOT NULL GROUP BY genre_id");
		db.execSQL("CREATE VIEW genre_members AS SELECT _id, _id AS audio_id, " + AUDIO_COLUMNS + " FROM audio");
		db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id, "
				+ "m.playlist_id AS playlist_id, m.play_order AS play_order, " + AUDIO_COLUMNS
				+ " FROM playlist_map m JOIN audio a ON a._id = m.audio_id");
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives no MIME type for any URI, unlike the platform's media provider, which
		// answers types such as vnd.android.cursor.dir/audio.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		List<String> args = new ArrayList<>();
		String where = where(uri, match, selection, selectionArgs, args);
		Cursor c = db.query(VIEWS[match], projection, where, args.toArray(new String[0]), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), volume(uri));
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		ContentValues v = new ContentValues(values);
		long now = System.currentTimeMillis() / 1000;
		if (match == MEDIA) {
			String data = v.getAsString("_data");
			String file = data == null ? null : new File(data).getName();
			if (!v.containsKey("_display_name")) {
				v.put("_display_name", file);
			}
			if (!v.containsKey("title") && file != null) {
				v.put("title", file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file);
			}
			for (String key : new String[]{"artist", "album"}) {
				if (v.getAsString(key) == null) {
					v.put(key, UNKNOWN);
				}
			}
			nameIds(v);
		} else if (match == MEMBERS) {
			long playlist = Long.parseLong(uri.getPathSegments().get(3));
			v.put("playlist_id", playlist);
			if (!v.containsKey("play_order")) {
				v.put("play_order", DatabaseUtils.longForQuery(db,
						"SELECT IFNULL(MAX(play_order), 0) + 1 FROM playlist_map WHERE playlist_id = ?",
						new String[]{String.valueOf(playlist)}));
			}
		} else if (match != PLAYLISTS) {
			throw new UnsupportedOperationException("insert into " + uri);
		}
		if (match == MEDIA || match == PLAYLISTS) {
			for (String key : new String[]{"date_added", "date_modified"}) {
				if (!v.containsKey(key)) {
					v.put(key, now);
				}
			}
		}
		long id = db.insert(TABLES[match], null, v);
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, unlike the platform's media store, which lets callers update
		// track and playlist rows.
		throw new UnsupportedOperationException("update " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		List<String> args = new ArrayList<>();
		int n = db.delete(table(uri, match), where(uri, match, selection, selectionArgs, args),
				args.toArray(new String[0]));
		// members of deleted tracks or playlists go with them
		db.execSQL("DELETE FROM playlist_map WHERE audio_id NOT IN (SELECT _id FROM audio) "
				+ "OR playlist_id NOT IN (SELECT _id FROM playlists)");
		if (n > 0) {
			notifyChange(uri);
		}
		return n;
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0) {
			throw new IllegalArgumentException("unknown URI " + uri);
		}
		return match;
	}

	private static String table(Uri uri, int match) {
		if (TABLES[match] == null) {
			throw new UnsupportedOperationException("cannot write " + uri);
		}
		return TABLES[match];
	}

	/** The caller's selection within what the URI names (a row id, a genre's or a playlist's members). */
	private static String where(Uri uri, int match, String selection, String[] selectionArgs, List<String> args) {
		List<String> segments = uri.getPathSegments();
		String where = null;
		if (match == MEDIA_ID) {
			where = "_id = ?";
		} else if (match == GENRE_MEMBERS) {
			where = "genre_id = ?";
		} else if (match == MEMBERS) {
			where = "playlist_id = ?";
		}
		if (where != null) {
			args.add(segments.get(3));
		}
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		if (selection == null || selection.isEmpty()) {
			return where;
		}
		return where == null ? selection : where + " AND (" + selection + ")";
	}

	/** Gives each album, artist and genre name its id, as the real store does on a scan. */
	private void nameIds(ContentValues v) {
		for (String kind : new String[]{"album", "artist", "genre"}) {
			if (!v.containsKey(kind)) {
				continue;
			}
			String name = v.getAsString(kind);
			if (name == null) {
				v.putNull(kind + "_id");
				continue;
			}
			ContentValues row = new ContentValues();
			row.put("kind", kind);
			row.put("name", name);
			db.insertWithOnConflict("names", null, row, SQLiteDatabase.CONFLICT_IGNORE);
			v.put(kind + "_id", DatabaseUtils.longForQuery(db, "SELECT _id FROM names WHERE kind = ? AND name = ?",
					new String[]{kind, name}));
		}
	}

	/** Every media cursor watches its whole volume, so the views derived from tracks reload too. */
	private static Uri volume(Uri uri) {
		return Uri.parse("content://media/" + uri.getPathSegments().get(0));
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
