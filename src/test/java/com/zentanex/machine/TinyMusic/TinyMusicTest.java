/*
 * Robolectric tests that drive the app's music screens end to end: the library tabs, song lists
 * opened from them, the play queue and its selection bars. setUp registers a media provider and
 * binds real playback and download service instances, so the UI and the tests share one service
 * object whose state can be asserted. Helpers insert songs into the provider and the queue, open
 * pages by clicking tabs in a MainActivity built once per test, and read rows, checkboxes and
 * selection-bar menus back. Every UI action is followed by idle so that posted work and loader
 * results land before anything is checked.
 */
package com.zentanex.machine.TinyMusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.LibraryDatabase;
import com.zentanex.machine.TinyMusic.playback.PlaybackState;
import com.zentanex.machine.TinyMusic.service.MusicPlaybackService;
import com.zentanex.machine.TinyMusic.service.SongDownloadService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class TinyMusicTest {
    /**
     * MEDIA is the external audio table that every inserted song goes into, and QUEUE is the list
     * number the library database uses for the play queue.
     */
    static final Uri MEDIA = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    static final int QUEUE = 0;
    UIApplication app;
    LibraryDatabase db;
    MusicPlaybackService service;
    /**
     * controller and main stay null until the first page call builds them, and every later page
     * call in the same test reuses them.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        // Registering the provider under the media authority sends MediaStore URIs to it, so rows
        // inserted by song() are the ones the app's loaders query.
        Robolectric.setupContentProvider(standin.MediaStoreProvider.class, "media");
        app = (UIApplication) RuntimeEnvironment.getApplication();
        db = app.getLibraryDatabase();
        // The service is only created, never started, and its binder is handed to bind, so any
        // bindService the UI makes for it reaches this same instance that the tests inspect.
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        bind(MusicPlaybackService.class, service.onBind(null));
        bind(SongDownloadService.class, Robolectric.buildService(SongDownloadService.class).create().get().onBind(null));
        // loaders query on the looper, so a list has its rows when the looper is idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Tells the shadow application that a bindService intent for class c connects to component c
     * with the given binder, so connections deliver this binder instead of none.
     */
    static void bind(Class<?> c, android.os.IBinder binder) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, c), new ComponentName(app, c), binder);
    }

    /**
     * Inserts one provider row and returns its id, with the file path built from the title, so
     * "One" becomes /sdcard/One.mp3. The MediaInfo registered for the row's content URI lets
     * ShadowMediaPlayer prepare it with a 200000 ms length no matter what ms is stored in the
     * duration column, so the library shows ms while playback runs for 200 s.
     */
    long song(String title, String artist, String album, long ms) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("duration", ms);
        v.put("_data", "/sdcard/" + title + ".mp3");
        long id = ContentUris.parseId(app.getContentResolver().insert(MEDIA, v));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ContentUris.withAppendedId(MEDIA, id)),
                new ShadowMediaPlayer.MediaInfo(200000, 0));
        return id;
    }

    /**
     * Ids are cast to int because the library database calls take integer ids; every song gets
     * artist Ann and album First.
     */
    int[] songs(String... titles) {
        int[] ids = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            ids[i] = (int) song(titles[i], "Ann", "First", 200000);
        }
        return ids;
    }

    /**
     * Appends one id per call, so the queue keeps the order of the arguments.
     */
    void queue(String... titles) {
        for (int id : songs(titles)) {
            db.appendSongs(QUEUE, Arrays.asList(id));
        }
    }

    /**
     * Adds a song with an http URI and id 0 straight to the queue through addSongs, without any
     * provider row; tests that need it to play register media info for the same URL.
     */
    void queueWeb() {
        db.addSongs(QUEUE, Arrays.asList(new Song(0, "http://127.0.0.1:9/w.mp3", "Web", "Eve", null, "4:00", "w.mp3", "MP3",
                "128 kbps", Song.Quality.LOW)));
    }

    /**
     * Advances the main looper clock by 50 ms and runs everything that comes due, including short
     * delayed posts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The child index is the adapter position minus the first visible position, because a ListView
     * only holds views for rows on screen.
     */
    static View at(ListView list, int pos, int id) {
        return list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(id);
    }

    static String text(ListView list, int pos, int id) {
        return ((TextView) at(list, pos, id)).getText().toString();
    }

    static boolean checked(ListView list, int pos) {
        return ((CheckBox) at(list, pos, R.id.song_checkbox)).isChecked();
    }
    /**
     * Finds controls that sit beside the list in its parent, such as the player buttons, seek bar
     * and status text.
     */
    static View button(ListView list, int id) {
        return ((View) list.getParent()).findViewById(id);
    }

    /**
     * Clicks through the list's item-click path with id 0, then idles so the click's follow-up
     * work has run.
     */
    static void click(ListView list, int pos) {
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
        idle();
    }

    /**
     * Calls the long-click listener directly instead of sending touches, so no long-press timeout
     * has to pass.
     */
    static void longClick(ListView list, int pos) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
        idle();
    }

    // the list on the page shown after clicking these tabs
    ListView page(int... tabs) {
        // Built with setup(), i.e. create, start and resume. Calling page() with no tabs returns
        // whatever page is showing now.
        if (main == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
        }
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
        }
        idle();
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.pages);
        // Returns the list inside the first visible child of the pages container; the loop only
        // ends by returning, so some page must be visible.
        for (int i = 0; ; i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListView) pages.getChildAt(i).findViewById(android.R.id.list);
            }
        }
    }

    /**
     * Idles after setup so the activity's loader has filled the list before it is returned.
     */
    ListView songList(Intent intent) {
        Activity a = Robolectric.buildActivity(LibrarySongActivity.class, intent).setup().get();
        idle();
        return (ListView) a.findViewById(android.R.id.list);
    }

    /**
     * Opens a song list over any URI by passing it as the mediaUri string extra together with a
     * title.
     */
    ListView songList(Uri uri, String title) {
        return songList(new Intent(app, LibrarySongActivity.class).putExtra("mediaTitle", title).putExtra("mediaUri", uri.toString()));
    }

    /**
     * Reads a private field by reflection; used to reach the framework ActionMode held inside the
     * support ActionMode.
     */
    static Object field(Class<?> c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // the framework mode of the selection bar now shown
    android.view.ActionMode mode() throws Exception {
        // When a Playback holder exists, its mode field holds the bar; otherwise the app-wide
        // action mode is used. Either way the wrapper's private mode field yields the framework
        // mode whose title and menu the tests read.
        Object m = app.getPlayback() != null ? field(MainActivity.Playback.class, "mode", app.getPlayback()) : app.getActionMode();
        return (android.view.ActionMode) field(android.support.v7.view.ActionMode.class, "mode", m);
    }

    /**
     * Runs the menu item the same way a tap on the bar would, then idles.
     */
    void context(int item) throws Exception {
        mode().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * findItem returns null for an id that is not in the menu, so this only works for items the
     * bar's menu contains.
     */
    boolean offers(int item) throws Exception {
        return mode().getMenu().findItem(item).isVisible();
    }

    /**
     * Reads the titles of a library list in cursor order and closes the cursor afterwards.
     */
    List<String> titles(int list) {
        List<String> titles = new ArrayList<String>();
        Cursor c = db.getSongsCursor(list);
        while (c.moveToNext()) {
            titles.add(c.getString(c.getColumnIndex("title")));
        }
        c.close();
        return titles;
    }

    int count(Uri uri) {
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Members URI of a playlist on the external volume; tests compare it with intent extras and
     * count its rows.
     */
    static Uri members(long playlist) {
        return MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
    }

    // whether a started service was asked to play; the last started stays in "last"
    Intent last;
    boolean started() {
        boolean play = false;
        // Drains every started-service intent from the shadow, storing each one just read in last,
        // so last ends as the final one. Any ACTION_PLAY makes the result true, and the drain
        // leaves nothing for later checks.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; last = i) {
            play |= MusicPlaybackService.ACTION_PLAY.equals(i.getAction());
        }
        return play;
    }

    @Test
    public void libraryBrowsesArtistsAlbumsPlaylistsSongsAndDownloadsAndOpensSongLists() throws Exception {
        // 185000 ms is 3:05, 65000 ms is 1:05 and 3725000 ms is 1 h 2 min 5 s, which the Songs tab
        // shows as "1:02:05".
        long one = song("One", "Ann", "First", 185000);
        song("Two", "Ann", "First", 65000);
        long three = song("Three", "Bob", "Second", 3725000);
        int mix = db.createPlaylist("Mix");
        // nothing downloaded yet: the Downloaded tab lists none of the device's songs
        assertEquals(0, page(R.id.tab_library, R.id.tab_downloaded).getCount());
        // One and Three go into the playlist getPlaylistId returns; afterwards the Downloaded tab
        // lists exactly these 2 songs and the Playlists tab shows 2 playlists.
        db.addToPlaylist(db.getPlaylistId(), Arrays.asList((int) one, (int) three));
        ListView list = page(R.id.tab_artists);
        assertEquals("Ann", text(list, 0, R.id.title));
        // Ann has One and Two, so her count column reads (2).
        assertEquals("(2)", text(list, 0, R.id.count));
        assertEquals("Second", text(page(R.id.tab_albums), 1, R.id.title));
        assertEquals(2, page(R.id.tab_playlists).getCount());
        list = page(R.id.tab_songs);
        assertEquals("Three", text(list, 1, R.id.song));
        assertEquals("1:02:05", text(list, 1, R.id.song_duration));
        assertEquals(2, page(R.id.tab_downloaded).getCount());

        // Each row gives the tab's R.id field name, the expected title extra and the filter
        // prefix. Playlists pass a members URI instead of a filter, so null selects that branch.
        String[][] opened = {{"tab_artists", "Ann", "artist_id = "}, {"tab_albums", "First", "album_id = "}, {"tab_playlists", "Mix", null}};
        Intent first = null;
        for (String[] o : opened) {
            // The tab id is looked up by reflection on R.id; row 0 is Ann, First and Mix in turn.
            click(page(R.id.class.getField(o[0]).getInt(null)), 0);
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            first = (first == null) ? intent : first;
            assertEquals(o[1], intent.getStringExtra("mediaTitle"));
            if (o[2] != null) {
                assertTrue(intent.getStringExtra("mediaFilter").startsWith(o[2]));
            } else {
                assertEquals(members(mix).toString(), intent.getStringExtra("mediaUri"));
            }
        }
        // The first intent opened Ann's list, which holds One and Two.
        assertEquals(2, songList(first).getCount());
    }

    @Test
    public void songListPlaysSelectionInOrderThenTheQueuePlaysIt() throws Exception {
        int[] ids = songs("A", "B", "C");
        // C is queued before anything else, so it sits at queue position 0.
        db.appendSongs(QUEUE, Arrays.asList(ids[2]));
        click(page(R.id.tab_library, R.id.tab_artists), 0);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ListView list = songList(open);
        // Ticks B, C and A in that order.
        click(list, 1);
        click(list, 2);
        click(list, 0);
        assertEquals("3 selected", mode().getTitle());
        // unticking C drops C itself, whatever its place in the selection
        click(list, 2);
        assertEquals("2 selected", mode().getTitle());
        assertFalse(checked(list, 2));
        // Play appends the remaining selection in tick order after the C already queued, giving C,
        // B, A, and makes position 1, B, current.
        context(R.id.song_menu_play);
        Activity songs = (Activity) list.getContext();
        assertEquals(Arrays.asList("C", "B", "A"), titles(QUEUE));
        assertEquals(1, app.getCurrentRecNum());

        // Hands the song list's result back to MainActivity as if it had finished; that switches
        // to the queue page and starts the service with ACTION_PLAY.
        shadowOf(main).receiveResult(open, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        idle();
        assertEquals(MainActivity.QUEUE_PAGE, main.getCurrentPage());
        assertTrue(started());
        // The shadow only records started services, so the play command is delivered to the
        // service by hand.
        service.onStartCommand(new Intent(MusicPlaybackService.ACTION_PLAY), 0, 1);
        idle();
        assertEquals(PlaybackState.PLAYING, service.getState());
        ListView queue = page();
        // Queue rows are numbered from 1, so position 1 reads "2 - B".
        assertEquals("2 - B", text(queue, 1, R.id.song_title));
        assertEquals(View.VISIBLE, at(queue, 1, R.id.playing_icon).getVisibility());
    }

    @Test
    public void songListQueuesAddsToPlaylistsRemovesAndDeletes() throws Exception {
        int[] ids = songs("A", "B", "C");
        ListView list = songList(MEDIA, "Songs");
        click(list, 0);
        // library lists offer delete, playlists remove, the downloads playlist delete
        assertTrue(offers(R.id.delete_library_song));
        assertFalse(offers(R.id.remove_library_song));
        context(R.id.add_to_queue);
        assertEquals(Arrays.asList("A"), titles(QUEUE));
        // Adding to the queue also closes the selection bar.
        assertNull(app.getActionMode());

        // A and B are ticked again for a new playlist, whose name is typed into the dialog's text
        // field.
        click(list, 0);
        click(list, 1);
        context(R.id.add_to_new);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Road");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2 added to the new playlist", ShadowToast.getTextOfLatestToast());
        // C then goes into the first playlist in the chooser, which brings Road to 3 songs.
        click(list, 2);
        context(R.id.add_to_existing);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("1 added to the playlist", ShadowToast.getTextOfLatestToast());
        // Road is expected to have playlist id 1, the first playlist created in this test.
        Uri road = members(1);
        assertEquals(3, count(road));

        ListView rows = songList(road, "Road");
        click(rows, 0);
        assertFalse(offers(R.id.delete_library_song));
        // Remove only drops the membership: Road goes down to 2 rows while the media table keeps
        // all 3 songs.
        context(R.id.remove_library_song);
        assertEquals("1 removed from the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(road));
        assertEquals(3, count(MEDIA));

        // A playlist named DOWNLOADS_PLAYLIST offers delete like a library list, not remove like
        // other playlists.
        long downloads = db.createPlaylist(LibraryDatabase.DOWNLOADS_PLAYLIST);
        db.addToPlaylist((int) downloads, Arrays.asList(ids[0]));
        click(songList(members(downloads), LibraryDatabase.DOWNLOADS_PLAYLIST), 0);
        assertTrue(offers(R.id.delete_library_song));
        assertFalse(offers(R.id.remove_library_song));
        // Ends this bar so the next click on list starts a fresh selection there.
        mode().finish();

        // delete asks first; cancel keeps the song
        click(list, 1);
        context(R.id.delete_library_song);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, list.getCount());
        // After cancel the bar is still open, so the same item is run again and confirmed this
        // time; the row leaves both the list and the provider.
        context(R.id.delete_library_song);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, list.getCount());
        assertEquals(0, count(ContentUris.withAppendedId(MEDIA, ids[1])));
    }

    @Test
    public void songListMenuSelectsAllAndClears() throws Exception {
        songs("A", "B", "C");
        ListView list = songList(MEDIA, "Songs");
        Activity a = (Activity) list.getContext();
        // The first click opens the bar; the options menu then ticks all three rows, and clearing
        // closes the bar and unticks them.
        click(list, 0);
        shadowOf(a).clickMenuItem(R.id.select_all);
        assertEquals("3 selected", mode().getTitle());
        assertTrue(checked(list, 0) && checked(list, 1) && checked(list, 2));
        shadowOf(a).clickMenuItem(R.id.clear_selection);
        assertNull(app.getActionMode());
        assertFalse(checked(list, 0));
    }

    @Test
    public void playlistLongPressPlaysOrDeletesIt() throws Exception {
        int[] ids = songs("A", "B");
        // Mix holds B then A, and Old stays empty.
        db.addToPlaylist(db.createPlaylist("Mix"), Arrays.asList(ids[1], ids[0]));
        db.createPlaylist("Old");
        ListView playlists = page(R.id.tab_library, R.id.tab_playlists);
        longClick(playlists, 0);
        assertEquals("Mix", mode().getTitle());
        context(R.id.playlist_menu_play);
        // Playing the playlist fills the queue with B, A, makes position 0 current and starts the
        // service with ACTION_PLAY.
        assertEquals(Arrays.asList("B", "A"), titles(QUEUE));
        assertEquals(0, app.getCurrentRecNum());
        assertTrue(started());
        assertEquals("1 - B", text(page(), 0, R.id.song_title));

        // the bar closed with the page; a later long press opens a new one
        playlists = page(R.id.tab_library);
        // Deleting Old lowers the count by one and leaves no Playback holder.
        int shown = playlists.getCount();
        longClick(playlists, 1);
        assertEquals("Old", mode().getTitle());
        context(R.id.delete_playlist);
        assertNull(app.getPlayback());
        assertEquals(shown - 1, playlists.getCount());
    }

    @Test
    public void queuePlaysPausesSkipsSeeksShowsStatusAndOutlivesTheScreen() throws Exception {
        queue("A", "B");
        // This row is inserted with empty values and has no media info, so the player cannot
        // prepare it; clicking it later shows the error status.
        db.appendSongs(QUEUE, Arrays.asList((int) ContentUris.parseId(app.getContentResolver().insert(MEDIA, new ContentValues()))));
        queueWeb();
        // The 5000 ms preparation delay keeps the web song preparing, which is when the status
        // reads "Buffering…".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/w.mp3"), new ShadowMediaPlayer.MediaInfo(240000, 5000));
        ListView queue = page();
        assertEquals("1 - A", text(queue, 0, R.id.song_title));
        // Only the http row at position 3 shows the stream marker.
        assertEquals(View.VISIBLE, at(queue, 3, R.id.song_stream).getVisibility());

        button(queue, R.id.play).performClick();
        idle();
        assertEquals(PlaybackState.PLAYING, service.getState());
        button(queue, R.id.pause).performClick();
        assertEquals(PlaybackState.PAUSED, service.getState());
        assertEquals(View.VISIBLE, button(queue, R.id.play).getVisibility());
        button(queue, R.id.play).performClick();
        assertEquals(PlaybackState.PLAYING, service.getState());
        // Next moves to B, whose playing icon shows at row 1; previous then returns to A.
        button(queue, R.id.next).performClick();
        idle();
        assertEquals(View.VISIBLE, at(queue, 1, R.id.playing_icon).getVisibility());
        button(queue, R.id.previous).performClick();
        idle();
        assertEquals("A", app.getCurrentSong().getTitle());

        SeekBar bar = (SeekBar) button(queue, R.id.seekbar);
        // 50 on the bar is half of the 200 s length registered in song(), so the labels read 1:40
        // of 3:20. The sleep lets real time pass for the progress update before idle runs it.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Thread.sleep(500);
        idle();
        assertEquals("3:20", ((TextView) button(queue, R.id.duration)).getText().toString());
        assertEquals("1:40", ((TextView) button(queue, R.id.progress_time)).getText().toString());

        TextView status = (TextView) button(queue, R.id.player_status_message);
        // Row 2 is the empty-values row.
        click(queue, 2);
        assertEquals("Could not play this song", status.getText().toString());
        click(queue, 3);
        assertEquals("Buffering…", status.getText().toString());

        click(queue, 1);
        // Pausing, stopping and destroying the activity leaves the service still playing B.
        controller.pause().stop().destroy();
        assertEquals(PlaybackState.PLAYING, service.getState());
        assertEquals("B", app.getCurrentSong().getTitle());
    }

    @Test
    public void queueControlsWaitForThePlaybackService() throws Exception {
        // Marking the service unbindable means the queue page never gets a binder, so next,
        // previous and a seek leave the state STOPPED.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicPlaybackService.class));
        queue("A", "B");
        ListView queue = page();
        button(queue, R.id.next).performClick();
        button(queue, R.id.previous).performClick();
        SeekBar bar = (SeekBar) button(queue, R.id.seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(PlaybackState.STOPPED, service.getState());
    }

    @Test
    public void queueRepeatAndShuffleDecideWhatFollows() throws Exception {
        queue("A", "B", "C");
        ListView queue = page();
        View repeat = button(queue, R.id.repeat);
        // Records the drawable for the starting mode, off. The loop expects it again on the fourth
        // pass, so the button cycles through three modes.
        int off = shadowOf(repeat.getBackground()).getCreatedFromResId();
        // at the end of the queue: off stops, all goes round, one plays the song again
        String[] after = {null, "A", "C"};
        // Pass 3 only checks that the background is back to off.
        for (int mode = 0; mode < 4; mode++) {
            assertEquals(mode % 3 == 0, shadowOf(repeat.getBackground()).getCreatedFromResId() == off);
            if (mode < 3) {
                click(queue, 2);
                // Playing C, the last song, and calling onCompletion directly stands in for the
                // song ending.
                service.onCompletion(null);
                idle();
                assertEquals(after[mode], app.getCurrentSong() == null ? null : app.getCurrentSong().getTitle());
            }
            repeat.performClick();
        }

        View shuffle = button(queue, R.id.shuffle);
        shuffle.performClick();
        assertTrue(shuffle.isSelected());
        // With shuffle on and three songs, next never repeats the current song; this is checked
        // over ten steps.
        for (int i = 0; i < 10; i++) {
            String before = app.getCurrentSong().getTitle();
            service.next();
            idle();
            assertNotEquals(before, app.getCurrentSong().getTitle());
        }
    }

    @Test
    public void queueDragMovesARowAndKeepsThePlayingSong() throws Exception {
        queue("A", "B", "C");
        ListView queue = page();
        // B at row 1 is playing before the drag.
        click(queue, 1);
        View row = queue.getChildAt(0), handle = row.findViewById(R.id.drag_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The press starts at the centre of row 0's drag handle, and to is row 2's top plus half a
        // row, i.e. the middle of row 2.
        float y = row.getHeight() / 2f, to = queue.getChildAt(2).getTop() + y;
        queue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        queue.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        queue.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
        idle();
        // A moves from first to last and B shifts to 0 while staying current, so the current
        // record becomes 0.
        assertEquals(Arrays.asList("B", "C", "A"), titles(QUEUE));
        assertEquals("3 - A", text(queue, 2, R.id.song_title));
        assertEquals(0, app.getCurrentRecNum());
        assertEquals(View.VISIBLE, at(queue, 0, R.id.playing_icon).getVisibility());
    }

    @Test
    public void queueSelectionDownloadsDeletesAndEmptyQueueLeadsToLibrary() throws Exception {
        queue("A");
        queueWeb();
        ListView queue = page();
        click(queue, 0);
        // Row 0 is played, and the long press then starts a selection with it. The handle taps add
        // row 1 and remove row 0, leaving only Web ticked.
        longClick(queue, 0);
        at(queue, 1, R.id.checkbox_handle).performClick();
        at(queue, 0, R.id.checkbox_handle).performClick();
        assertEquals("1 selected", mode().getTitle());
        assertTrue(checked(queue, 1));
        shadowOf(main).clickMenuItem(R.id.select_all);
        assertEquals("2 selected", mode().getTitle());
        // With both rows selected, download puts only Web on the download list and shows the
        // downloads page.
        context(R.id.song_download);
        assertEquals(Arrays.asList("Web"), titles(LibraryDatabase.DOWNLOAD_LIST));
        assertEquals(MainActivity.DOWNLOADS_PAGE, main.getCurrentPage());
        started();
        assertEquals(SongDownloadService.class.getName(), last.getComponent().getClassName());

        // deleting the playing row stops playback
        queue = page(R.id.tab_queue);
        // The two long presses select both rows. Deleting them empties the queue, stops playback
        // and hides the list, and the empty view's button leads to the library page.
        longClick(queue, 0);
        longClick(queue, 1);
        context(R.id.delete);
        assertEquals(0, titles(QUEUE).size());
        assertEquals(PlaybackState.STOPPED, service.getState());
        assertEquals(View.GONE, queue.getVisibility());
        button(queue, R.id.empty_library_button).performClick();
        assertEquals(MainActivity.LIBRARY_PAGE, main.getCurrentPage());
    }
}
