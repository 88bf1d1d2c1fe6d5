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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.time.Duration;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;
import com.zentanex.machine.TinyMusic.media.Song;
import org.robolectric.android.controller.ActivityController;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import com.zentanex.machine.TinyMusic.playback.PlaybackState;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String rowText(ListView list, int pos, int id) {
        return ((TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    MainActivity main;
    ActivityController<MainActivity> controller;

    // the list shown on the current page after clicking these tabs
    ListView page(int... tabs) {
        if (main == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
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

    static Object field(Class<?> c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return o == null ? null : f.get(o);
    }

    // the framework mode of the selection bar now shown
    android.view.ActionMode mode() throws Exception {
        Object m = app.getPlayback() != null ? field(MainActivity.Playback.class, "mode", app.getPlayback()) : app.getActionMode();
        return (android.view.ActionMode) field(android.support.v7.view.ActionMode.class, "mode", m);
    }

    void context(int item) throws Exception {
        mode().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static void click(ListView list, int pos) {
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
        idle();
    }

    List<String> titles(int list) {
        List<String> titles = new ArrayList<String>();
        Cursor c = app.getLibraryDatabase().getSongsCursor(list);
        while (c.moveToNext()) {
            titles.add(c.getString(c.getColumnIndex("title")));
        }
        c.close();
        return titles;
    }

    int members(long playlist) {
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    LibrarySongActivity songList(Uri uri, String title) {
        Intent i = new Intent(app, LibrarySongActivity.class).putExtra("mediaTitle", title).putExtra("mediaUri", uri.toString());
        LibrarySongActivity a = Robolectric.buildActivity(LibrarySongActivity.class, i).setup().get();
        idle();
        return a;
    }

    void addMedia(long... ids) {
        for (long id : ids) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)),
                    new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
    }

    @Test
    public void songListPlaysSelectionInOrderThenTheQueuePlaysIt() throws Exception {
        long a = song("A", "Ann", "First", 1000), b = song("B", "Ann", "First", 1000), c = song("C", "Ann", "First", 1000);
        addMedia(a, b, c);
        app.getLibraryDatabase().appendSongs(LibraryDatabase.QUEUE_LIST, Arrays.asList((int) c));
        ListView artists = page(R.id.tab_library, R.id.tab_artists);
        click(artists, 0);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        LibrarySongActivity list = Robolectric.buildActivity(LibrarySongActivity.class, open).setup().get();
        idle();
        assertEquals("Ann", list.getTitle());
        ListView songs = (ListView) list.findViewById(android.R.id.list);
        click(songs, 1);
        click(songs, 2);
        click(songs, 0);
        assertEquals("3 selected", mode().getTitle());
        // unticking C drops C itself, whatever its place in the selection
        click(songs, 2);
        assertEquals("2 selected", mode().getTitle());
        assertFalse(((CheckBox) songs.getChildAt(2).findViewById(R.id.song_checkbox)).isChecked());
        context(R.id.song_menu_play);
        assertTrue(list.isFinishing());
        assertEquals(Arrays.asList("C", "B", "A"), titles(LibraryDatabase.QUEUE_LIST));
        assertEquals(1, app.getCurrentRecNum());

        shadowOf(main).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals(MainActivity.QUEUE_PAGE, main.getCurrentPage());
        Intent play = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            play = MusicPlaybackService.ACTION_PLAY.equals(i.getAction()) ? i : play;
        }
        service.onStartCommand(play, 0, 1);
        idle();
        assertEquals(PlaybackState.PLAYING, service.getState());
        assertEquals("B", app.getCurrentSong().getTitle());
        ListView queue = page();
        assertEquals("2 - B", rowText(queue, 1, R.id.song_title));
        assertEquals(View.VISIBLE, queue.getChildAt(1).findViewById(R.id.playing_icon).getVisibility());
        assertEquals(View.GONE, queue.getChildAt(0).findViewById(R.id.playing_icon).getVisibility());
    }

    @Test
    public void songListQueuesAddsToPlaylistsRemovesAndDeletes() throws Exception {
        long a = song("A", "Ann", "First", 1000), b = song("B", "Ann", "First", 1000);
        song("C", "Ann", "First", 1000);
        LibrarySongActivity list = songList(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Songs");
        ListView songs = (ListView) list.findViewById(android.R.id.list);
        click(songs, 0);
        // library lists offer delete, not remove
        assertTrue(mode().getMenu().findItem(R.id.delete_library_song).isVisible());
        assertFalse(mode().getMenu().findItem(R.id.remove_library_song).isVisible());
        context(R.id.add_to_queue);
        assertEquals(Arrays.asList("A"), titles(LibraryDatabase.QUEUE_LIST));
        assertNull(app.getActionMode());

        click(songs, 0);
        click(songs, 1);
        context(R.id.add_to_new);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Road");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2 added to the new playlist", ShadowToast.getTextOfLatestToast());
        Cursor p = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, "name = ?", new String[]{"Road"}, null);
        p.moveToFirst();
        long roadId = p.getLong(p.getColumnIndex("_id"));
        p.close();
        assertEquals(2, members(roadId));

        click(songs, 2);
        context(R.id.add_to_existing);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("1 added to the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(3, members(roadId));

        // playlists offer remove; it takes the songs out of the playlist only
        LibrarySongActivity playlist = songList(MediaStore.Audio.Playlists.Members.getContentUri("external", roadId), "Road");
        ListView rows = (ListView) playlist.findViewById(android.R.id.list);
        click(rows, 0);
        assertFalse(mode().getMenu().findItem(R.id.delete_library_song).isVisible());
        context(R.id.remove_library_song);
        assertEquals("1 removed from the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, members(roadId));

        // the downloads playlist offers delete
        long downloads = app.getLibraryDatabase().createPlaylist(LibraryDatabase.DOWNLOADS_PLAYLIST);
        app.getLibraryDatabase().addToPlaylist((int) downloads, Arrays.asList((int) a));
        rows = (ListView) songList(MediaStore.Audio.Playlists.Members.getContentUri("external", downloads), LibraryDatabase.DOWNLOADS_PLAYLIST)
                .findViewById(android.R.id.list);
        click(rows, 0);
        assertTrue(mode().getMenu().findItem(R.id.delete_library_song).isVisible());
        assertFalse(mode().getMenu().findItem(R.id.remove_library_song).isVisible());
        mode().finish();

        // delete asks first; cancel keeps the song
        click(songs, 1);
        context(R.id.delete_library_song);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, songs.getCount());
        context(R.id.delete_library_song);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, songs.getCount());
        assertEquals(0, app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_id = " + b, null, null).getCount());
    }

    @Test
    public void songListMenuSelectsAllAndClears() throws Exception {
        for (String t : new String[]{"A", "B", "C"}) {
            song(t, "Ann", "First", 1000);
        }
        LibrarySongActivity list = songList(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Songs");
        ListView songs = (ListView) list.findViewById(android.R.id.list);
        click(songs, 0);
        shadowOf(list).clickMenuItem(R.id.select_all);
        assertEquals("3 selected", mode().getTitle());
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) songs.getChildAt(i).findViewById(R.id.song_checkbox)).isChecked());
        }
        shadowOf(list).clickMenuItem(R.id.clear_selection);
        assertNull(app.getActionMode());
        assertFalse(((CheckBox) songs.getChildAt(0).findViewById(R.id.song_checkbox)).isChecked());
    }

    static void longClick(ListView list, int pos) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
        idle();
    }

    boolean startedPlay() {
        boolean play = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            play |= MusicPlaybackService.ACTION_PLAY.equals(i.getAction());
        }
        return play;
    }

    @Test
    public void playlistLongPressPlaysOrDeletesIt() throws Exception {
        long a = song("A", "Ann", "First", 1000), b = song("B", "Ann", "First", 1000);
        LibraryDatabase db = app.getLibraryDatabase();
        db.addToPlaylist(db.createPlaylist("Mix"), Arrays.asList((int) b, (int) a));
        db.createPlaylist("Old");
        ListView playlists = page(R.id.tab_library, R.id.tab_playlists);
        longClick(playlists, 0);
        assertEquals("Mix", mode().getTitle());
        context(R.id.playlist_menu_play);
        assertEquals(Arrays.asList("B", "A"), titles(LibraryDatabase.QUEUE_LIST));
        assertEquals(0, app.getCurrentRecNum());
        assertEquals(MainActivity.QUEUE_PAGE, main.getCurrentPage());
        assertTrue(startedPlay());
        assertEquals("1 - B", rowText(page(), 0, R.id.song_title));

        // the bar closed with the page; a later long press opens a new one
        playlists = page(R.id.tab_library);
        longClick(playlists, 1);
        assertEquals("Old", mode().getTitle());
        context(R.id.delete_playlist);
        assertNull(app.getPlayback());
        Thread.sleep(200);
        idle();
        assertEquals(1, playlists.getCount());
    }

    long[] queue(int playable, String... titles) {
        long[] ids = new long[titles.length];
        for (int i = 0; i < titles.length; i++) {
            ids[i] = song(titles[i], "Ann", "First", 200000);
            app.getLibraryDatabase().appendSongs(LibraryDatabase.QUEUE_LIST, Arrays.asList((int) ids[i]));
        }
        addMedia(Arrays.copyOf(ids, playable));
        return ids;
    }

    static View button(ListView list, int id) {
        return ((View) list.getParent()).findViewById(id);
    }

    @Test
    public void queuePlaysPausesSkipsSeeksAndShowsStatus() throws Exception {
        queue(2, "A", "B", "C");
        app.getLibraryDatabase().addSongs(LibraryDatabase.QUEUE_LIST, Arrays.asList(new Song(0, "http://127.0.0.1:9/w.mp3",
                "Web", "Eve", null, "4:00", "w.mp3", "MP3", "128 kbps", Song.Quality.LOW)));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/w.mp3"), new ShadowMediaPlayer.MediaInfo(240000, 5000));
        ListView queue = page();
        assertEquals("1 - A", rowText(queue, 0, R.id.song_title));
        assertEquals("3:20", rowText(queue, 0, R.id.song_duration));
        assertEquals(View.GONE, queue.getChildAt(0).findViewById(R.id.song_stream).getVisibility());
        assertEquals(View.VISIBLE, queue.getChildAt(3).findViewById(R.id.song_stream).getVisibility());

        button(queue, R.id.play).performClick();
        idle();
        assertEquals(PlaybackState.PLAYING, service.getState());
        assertEquals(View.VISIBLE, button(queue, R.id.pause).getVisibility());
        button(queue, R.id.pause).performClick();
        assertEquals(PlaybackState.PAUSED, service.getState());
        assertEquals(View.VISIBLE, button(queue, R.id.play).getVisibility());
        button(queue, R.id.play).performClick();
        assertEquals(PlaybackState.PLAYING, service.getState());
        button(queue, R.id.next).performClick();
        idle();
        assertEquals("B", app.getCurrentSong().getTitle());
        assertEquals(View.VISIBLE, queue.getChildAt(1).findViewById(R.id.playing_icon).getVisibility());
        button(queue, R.id.previous).performClick();
        idle();
        assertEquals("A", app.getCurrentSong().getTitle());

        SeekBar bar = (SeekBar) button(queue, R.id.seekbar);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Thread.sleep(500);
        idle();
        assertEquals("3:20", ((TextView) button(queue, R.id.duration)).getText().toString());
        assertEquals("1:40", ((TextView) button(queue, R.id.progress_time)).getText().toString());

        TextView status = (TextView) button(queue, R.id.player_status_message);
        click(queue, 2);
        assertEquals(PlaybackState.FAILED, service.getState());
        assertEquals("Could not play this song", status.getText().toString());
        click(queue, 3);
        assertEquals("Buffering…", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());

        // playback goes on after the screen is gone
        click(queue, 1);
        controller.pause().stop().destroy();
        assertEquals(PlaybackState.PLAYING, service.getState());
        assertEquals("B", app.getCurrentSong().getTitle());
    }

    @Test
    public void queueRepeatAndShuffleDecideWhatFollows() throws Exception {
        long[] ids = queue(3, "A", "B", "C");
        ListView queue = page();
        View repeat = button(queue, R.id.repeat);
        int off = ((GradientDrawable) repeat.getBackground()).getColor().getDefaultColor();
        String[] after = {null, "A", "C"};
        for (int mode = 0; mode < 3; mode++) {
            if (mode > 0) {
                repeat.performClick();
            }
            assertEquals(mode == 0, ((GradientDrawable) repeat.getBackground()).getColor().getDefaultColor() == off);
            click(queue, 2);
            service.onCompletion(null);
            idle();
            assertEquals(after[mode], app.getCurrentSong() == null ? null : app.getCurrentSong().getTitle());
        }
        repeat.performClick();
        assertEquals(off, ((GradientDrawable) repeat.getBackground()).getColor().getDefaultColor());

        View shuffle = button(queue, R.id.shuffle);
        shuffle.performClick();
        assertTrue(shuffle.isSelected());
        for (int i = 0; i < 10; i++) {
            String before = app.getCurrentSong() == null ? "" : app.getCurrentSong().getTitle();
            service.next();
            idle();
            assertNotEquals(before, app.getCurrentSong().getTitle());
        }
    }

    @Test
    public void queueDragMovesARowAndKeepsThePlayingSong() throws Exception {
        queue(3, "A", "B", "C");
        ListView queue = page();
        click(queue, 1);
        View row = queue.getChildAt(0), handle = row.findViewById(R.id.drag_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f, to = queue.getChildAt(2).getTop() + row.getHeight() / 2f;
        queue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        queue.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        queue.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
        idle();
        assertEquals(Arrays.asList("B", "C", "A"), titles(LibraryDatabase.QUEUE_LIST));
        assertEquals("3 - A", rowText(queue, 2, R.id.song_title));
        assertEquals(0, app.getCurrentRecNum());
        assertEquals(View.VISIBLE, queue.getChildAt(0).findViewById(R.id.playing_icon).getVisibility());
    }

    @Test
    public void queueSelectionDownloadsDeletesAndEmptyQueueLeadsToLibrary() throws Exception {
        queue(1, "A");
        app.getLibraryDatabase().addSongs(LibraryDatabase.QUEUE_LIST, Arrays.asList(new Song(0, "http://127.0.0.1:9/w.mp3",
                "Web", "Eve", null, "4:00", "w.mp3", "MP3", "128 kbps", Song.Quality.LOW)));
        ListView queue = page();
        click(queue, 0);
        longClick(queue, 0);
        assertEquals("1 selected", mode().getTitle());
        queue.getChildAt(1).findViewById(R.id.checkbox_handle).performClick();
        queue.getChildAt(0).findViewById(R.id.checkbox_handle).performClick();
        assertEquals("1 selected", mode().getTitle());
        assertTrue(((CheckBox) queue.getChildAt(1).findViewById(R.id.song_checkbox)).isChecked());
        shadowOf(main).clickMenuItem(R.id.select_all);
        assertEquals("2 selected", mode().getTitle());
        context(R.id.song_download);
        assertEquals(Arrays.asList("Web"), titles(LibraryDatabase.DOWNLOAD_LIST));
        assertEquals(MainActivity.DOWNLOADS_PAGE, main.getCurrentPage());
        Intent started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; started = i) {
        }
        assertEquals(SongDownloadService.class.getName(), started.getComponent().getClassName());

        // deleting the playing row stops playback
        queue = page(R.id.tab_queue);
        longClick(queue, 0);
        context(R.id.delete);
        assertEquals(Arrays.asList("Web"), titles(LibraryDatabase.QUEUE_LIST));
        assertEquals(PlaybackState.STOPPED, service.getState());
        longClick(queue, 0);
        context(R.id.delete);
        assertEquals(View.GONE, queue.getVisibility());
        button(queue, R.id.empty_library_button).performClick();
        assertEquals(MainActivity.LIBRARY_PAGE, main.getCurrentPage());
    }
}
