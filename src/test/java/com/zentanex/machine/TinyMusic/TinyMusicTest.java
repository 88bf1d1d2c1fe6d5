package com.zentanex.machine.TinyMusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.TinyMusic.service.MusicPlaybackService;
import com.zentanex.machine.TinyMusic.service.SongDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TinyMusicTest {
    UIApplication app;
    MusicPlaybackService service;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(standin.MediaStoreProvider.class, "media");
        app = (UIApplication) RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        bind(MusicPlaybackService.class, service.onBind(null));
        bind(SongDownloadService.class, Robolectric.buildService(SongDownloadService.class).create().get().onBind(null));
    }

    void bind(Class<?> c, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, c), new ComponentName(app, c), binder);
    }

    long song(String title, String artist, String album, long ms) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("duration", ms);
        v.put("_data", "/sdcard/" + title + ".mp3");
        return Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(ListView list, int pos, int id) {
        return ((TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    static android.view.Menu contextMenu(UIApplication app) throws Exception {
        Field f = android.support.v7.view.ActionMode.class.getDeclaredField("mode");
        f.setAccessible(true);
        return ((android.view.ActionMode) f.get(app.getActionMode())).getMenu();
    }

    MainActivity main;

    // the list shown on the current page after clicking these tabs
    ListView page(int... tabs) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
        }
        idle();
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.pages);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View v = pages.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                View list = v.findViewById(android.R.id.list);
                return (ListView) (list != null ? list : v.findViewById(R.id.feed_list));
            }
        }
        return null;
    }

    @Test
    public void libraryBrowsesArtistsAlbumsPlaylistsSongsAndDownloads() throws Exception {
        long one = song("One", "Ann", "First", 185000);
        song("Two", "Ann", "First", 65000);
        long three = song("Three", "Bob", "Second", 3725000);
        LibraryDatabase db = app.getLibraryDatabase();
        int mix = db.createPlaylist("Mix");
        int downloads = db.createPlaylist(LibraryDatabase.DOWNLOADS_PLAYLIST);
        db.addToPlaylist(downloads, Arrays.asList((int) one, (int) three));

        ListView artists = page(R.id.tab_library, R.id.tab_artists);
        assertEquals("Ann", rowText(artists, 0, R.id.title));
        assertEquals("(2)", rowText(artists, 0, R.id.count));
        ListView albums = page(R.id.tab_albums);
        assertEquals("Second", rowText(albums, 1, R.id.title));
        ListView playlists = page(R.id.tab_playlists);
        assertEquals(2, playlists.getCount());
        ListView songs = page(R.id.tab_songs);
        assertEquals("Three", rowText(songs, 1, R.id.song));
        assertEquals("Bob", rowText(songs, 1, R.id.artist));
        assertEquals("1:02:05", rowText(songs, 1, R.id.song_duration));
        assertEquals("3:05", rowText(songs, 0, R.id.song_duration));
        ListView downloaded = page(R.id.tab_downloaded);
        assertEquals(2, downloaded.getCount());

        // opening an artist, an album or a playlist lists its songs
        String[][] opened = {{"tab_artists", "Ann", "artist_id = "}, {"tab_albums", "First", "album_id = "}, {"tab_playlists", "Mix", null}};
        for (String[] o : opened) {
            ListView list = page(R.id.class.getField(o[0]).getInt(null));
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(LibrarySongActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(o[1], intent.getStringExtra("mediaTitle"));
            if (o[2] != null) {
                assertTrue(intent.getStringExtra("mediaFilter").startsWith(o[2]));
            } else {
                assertEquals(MediaStore.Audio.Playlists.Members.getContentUri("external", mix).toString(), intent.getStringExtra("mediaUri"));
            }
        }
    }
}
