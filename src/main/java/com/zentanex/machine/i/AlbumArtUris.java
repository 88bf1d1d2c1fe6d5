/*
 * Stateless helpers for the music library: one builds an album art URI from an album id, one
 * filters a track list by title, and one inserts a new playlist row through the content resolver.
 */
package com.zentanex.machine.i;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * Static helpers of the music library: album art URIs, the track filter and playlist creation.
 */
public class AlbumArtUris {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public static Uri getAlbumArtUri(long albumId) {
        // The id becomes the last path segment, so albumId 7 ends the URI in /7.
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }

    /**
     * Case-insensitive substring match on the title that keeps the input order, like the other
     * tabs' filters. An empty query keeps every track.
     */
    public static ArrayList<Announcement> filterTracks(ArrayList<Announcement> tracks, String query) {
        ArrayList<Announcement> filtered = new ArrayList<>();
        // A null list gives an empty result rather than null.
        if (tracks == null) return filtered;
        // Both sides are lowercased, so the query war matches War Pigs.
        query = query.toLowerCase();
        for (Announcement track : tracks) {
            if (track.getTitle().toLowerCase().contains(query)) filtered.add(track);
        }
        return filtered;
    }

    /**
     * Adds an empty MediaStore playlist under the trimmed name.
     */
    public static void createPlaylist(Context context, String name) {
        name = name.trim();
        // MediaStore dates are seconds since the epoch, hence the division; both date columns get
        // the same value.
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, now);
        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, now);
        context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
    }
}
