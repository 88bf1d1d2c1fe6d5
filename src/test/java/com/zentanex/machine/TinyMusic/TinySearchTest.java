/*
 * Robolectric tests for searching, feeds and the download queue, run against a local HTTP server
 * that StandInServer starts before each test. Results arrive from background work, so waitFor
 * polls in real time while idling the main looper until a view state or condition holds. Search
 * results are read from app.getSongs(), selections through the app-wide action mode, and downloads
 * through SongDownloadService.activeDownloads, a static array cleared in setUp so no test sees
 * another's items. services() creates and binds fresh download and playback services for the tests
 * that need them.
 */
package com.zentanex.machine.TinyMusic;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.graphics.Color;
import android.os.*;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.*;
import android.widget.*;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.TinyMusic.media.Song;
import com.zentanex.machine.TinyMusic.playback.*;
import com.zentanex.machine.TinyMusic.service.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.*;

@RunWith(RobolectricTestRunner.class)
public class TinySearchTest {
    /**
     * Base URL for song files on the local server; song() adds a file name to it to make each
     * download URI.
     */
    private static final String FILES = "http://127.0.0.1:8089/songs/files/";
    /**
     * Shares the service's static array, keyed by the id the download list adapter reports for
     * each row.
     */
    private final SparseArray<DownloadItem> active = SongDownloadService.activeDownloads;
    private UIApplication app;

    @Before
    public void setUp() throws Exception {
        // The server and provider must be running before any activity starts a search.
        StandInServer.start();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        app = (UIApplication) RuntimeEnvironment.getApplication();
        active.clear();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of idle plus a 20 ms sleep, about 10 s in all; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(20)) {
            TinyMusicTest.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Joins the texts of visible TextViews depth first with "|", skipping empty parts; children
     * reading "", "A", "B" give "A|B", and hidden or non-text leaves count as "".
     */
    private static String texts(View v) {
        if (v instanceof ViewGroup) {
            String s = "";
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                s += s.isEmpty() || t.isEmpty() ? t : "|" + t;
            }
            return s;
        }
        return v instanceof TextView && v.getVisibility() == VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    private View row(ListView list, int position) {
        // Asks the adapter for a new view instead of a laid-out child, so rows that are off screen
        // can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Starts SearchActivity with the searchTerm extra and waits until its loader view is gone.
     */
    private ActivityController<SearchActivity> search(String term) throws Exception {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("searchTerm", term)).setup();
        waitFor(() -> c.get().findViewById(R.id.loader).getVisibility() == GONE);
        return c;
    }

    private void loadMore(SearchActivity a) throws Exception {
        // Waits for the loading-more view to go, then sleeps 100 ms and idles once more before
        // returning.
        a.findViewById(R.id.load_more).performClick();
        waitFor(() -> a.findViewById(R.id.loading_more).getVisibility() == GONE);
        Thread.sleep(100);
        TinyMusicTest.idle();
    }

    private android.view.ActionMode mode() throws Exception {
        return (android.view.ActionMode) TinyMusicTest.field(android.support.v7.view.ActionMode.class, "mode", app.getActionMode());
    }

    private void clickAction(int id) throws Exception {
        mode().getMenu().performIdentifierAction(id, 0);
    }

    private ServiceController<SongDownloadService> services() {
        // The download service is returned as a controller so tests can deliver startCommand
        // themselves; the playback service is bound as well.
        ServiceController<SongDownloadService> s = Robolectric.buildService(SongDownloadService.class).create();
        TinyMusicTest.bind(SongDownloadService.class, s.get().onBind(null));
        TinyMusicTest.bind(MusicPlaybackService.class, Robolectric.buildService(MusicPlaybackService.class).create().get().onBind(null));
        return s;
    }

    private static Song song(String file, String title) {
        // Every test song has a local file URL, artist A, album B and a length of 1:00.
        return new Song(0, FILES + file, title, "A", "B", "1:00", file, "WAV", "64 kbps", Song.Quality.LOW);
    }

    @Test
    public void resultsPageSortAndSelectAll() throws Exception {
        SearchActivity a = search("river").get();
        ListView list = a.findViewById(R.id.search_list);
        // The first page holds 5 results; load more brings the total to 7 and hides the button.
        assertEquals(5, app.getSongs().size());
        assertEquals("River Song|The Tide Pools|Low Water|MP3 - 320 kbps  \u2192 2|3:34", texts(row(list, 0)));
        assertEquals(VISIBLE, a.findViewById(R.id.load_more).getVisibility());
        loadMore(a);
        assertEquals(7, app.getSongs().size());
        // paging stops at the last page
        assertEquals(GONE, a.findViewById(R.id.load_more).getVisibility());

        // Each sort reorders app.getSongs() in place, and only the first element is checked.
        shadowOf(a).clickMenuItem(R.id.search_sort_bitrate);
        assertEquals("River Bend", app.getSongs().get(0).getTitle());
        shadowOf(a).clickMenuItem(R.id.search_sort_codec);
        assertEquals("MP3", app.getSongs().get(0).getCodec());
        shadowOf(a).clickMenuItem(R.id.search_sort_name);
        assertEquals("Across the River", app.getSongs().get(0).getTitle());
        // A click with a null view at position 0 starts a selection; select all then ticks all 7
        // rows, including row 6 built fresh by row().
        list.performItemClick(null, 0, 0);
        shadowOf(a).clickMenuItem(R.id.search_select_all);
        assertTrue(((CheckBox) row(list, 6).findViewById(R.id.song_checkbox)).isChecked());
        assertEquals("7 selected", mode().getTitle());
    }

    @Test
    public void aNewSearchDropsTheResultsOfTheOldOne() throws Exception {
        SearchActivity a = search("river").get();
        // pendingTasks is read by reflection so the test can tell when the load-more request has
        // finished.
        List<?> pending = (List<?>) TinyMusicTest.field(com.zentanex.machine.TinyMusic.fragments.SearchView.class,
                "pendingTasks", a.searchView);
        a.findViewById(R.id.load_more).performClick();
        // the old term's second page has come back and waits on the looper
        for (int i = 0; i < 500 && !pending.isEmpty(); i++) Thread.sleep(20);
        Thread.sleep(100);
        // The new term arrives while the old page is still waiting; the empty result list shows
        // that page was never added.
        a.onNewIntent(new Intent(app, SearchActivity.class).putExtra("searchTerm", "zzz"));
        waitFor(() -> a.findViewById(R.id.empty).getVisibility() == VISIBLE);
        assertEquals(0, app.getSongs().size());
    }

    @Test
    public void searchBoxEmptyResultsAndFailedPage() throws Exception {
        ActivityController<SearchActivity> c = search("zzz");
        SearchActivity a = c.get();
        assertEquals(VISIBLE, a.findViewById(R.id.empty).getVisibility());
        // The empty view's chart button opens MainActivity with the search tab in the tab extra.
        a.findViewById(R.id.empty_chart_button).performClick();
        Intent charts = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cls(charts));
        assertEquals(R.string.search_tab, charts.getIntExtra("tab", 0));

        // the empty view's search button opens the search box with the last query in it
        Menu menu = shadowOf(a).getOptionsMenu();
        a.findViewById(R.id.empty_search_button).performClick();
        android.widget.SearchView box = (android.widget.SearchView) menu.findItem(R.id.search_menu_item).getActionView();
        TextView field = box.findViewById(R.id.search_src_text);
        // Only the selected range is compared, so the old query must be both present and selected.
        assertEquals("zzz", field.getText().subSequence(field.getSelectionStart(), field.getSelectionEnd()).toString());
        box.setQuery("river", true);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("river", next.getStringExtra("searchTerm"));
        // Submitting starts a new SearchActivity intent; newIntent delivers it to the running
        // activity, which then loads 5 results.
        c.newIntent(next);
        waitFor(() -> app.getSongs().size() == 5);

        // a page that fails adds nothing
        StandInServer.stop();
        try {
            loadMore(a);
        } finally {
            StandInServer.start();
        }
        assertEquals(5, app.getSongs().size());
    }

    @Test
    public void queuePlayAndDownloadSelected() throws Exception {
        SearchActivity a = search("river").get();
        ListView list = a.findViewById(R.id.search_list);
        LibraryDatabase db = app.getLibraryDatabase();

        // A null-view click on row 0 starts the selection, and adding to the queue closes it
        // again.
        list.performItemClick(null, 0, 0);
        assertNotNull(app.getActionMode());
        clickAction(R.id.song_add_queue);
        assertEquals("1 added to the queue", ShadowToast.getTextOfLatestToast());
        assertNull(app.getActionMode());

        list.performItemClick(null, 1, 0);
        // Play appends the second result to the queue list and opens the queue tab, so the queue
        // holds 2 songs with "Down by the River" last.
        clickAction(R.id.song_menu_play);
        Intent queue = shadowOf(a).getNextStartedActivity();
        assertEquals(R.string.queue_tab, queue.getIntExtra("tab", 0));
        Cursor c = db.getSongsCursor(LibraryDatabase.QUEUE_LIST);
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("Down by the River", c.getString(c.getColumnIndex("title")));
        assertNull(app.getActionMode());

        list.performItemClick(null, 2, 0);
        // Downloading row 2 writes its file URL into LibraryDatabase.TABLE and starts the download
        // service.
        clickAction(R.id.song_download);
        c = db.queryTable(LibraryDatabase.TABLE);
        assertTrue(c.moveToFirst());
        assertEquals(FILES + "river_of_stars.wav", c.getString(c.getColumnIndex("song_uri")));
        assertEquals(SongDownloadService.class.getName(), cls(shadowOf(a).getNextStartedService()));
        assertNull(app.getActionMode());
    }

    @Test
    public void downloadQueue() throws Exception {
        ServiceController<SongDownloadService> service = services();
        LibraryDatabase db = app.getLibraryDatabase();
        // Three downloads are queued; the test later expects two of them to fail while
        // river_song.wav succeeds.
        db.addSongs(LibraryDatabase.DOWNLOAD_LIST, Arrays.asList(song("river_song.wav", "River Song"),
                song("lost_signal.wav", "Lost Signal"), song("nowhere.wav", "Nowhere")));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.tab_downloads).performClick();
        View page = m.getFragmentManager().findFragmentByTag("page6").getView();
        ListView list = page.findViewById(android.R.id.list);

        // one downloads into the downloads playlist; missing files fail
        waitFor(() -> list.getCount() == 2 && active.size() == 2
                && active.valueAt(1).getState() == DownloadState.FAILED);
        // The finished file is a member of the playlist getPlaylistId returns, exists on disk and
        // has duration 60000 ms, matching the 1:00 given in song().
        Cursor c = m.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                db.getPlaylistId()), new String[]{"title", "_data", "duration"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("River Song", c.getString(0));
        assertTrue(new java.io.File(c.getString(1)).isFile());
        assertEquals(60000, c.getLong(2));
        TinyMusicTest.idle();
        View failed = list.getChildAt(0);
        assertEquals("1 - Lost Signal|Failed: HTTP 404|\u2261", texts(failed));
        assertEquals(Color.RED, ((TextView) failed.findViewById(R.id.progress_message)).getCurrentTextColor());

        // drag the second row by its handle onto the first
        View second = list.getChildAt(1), handle = second.findViewById(R.id.drag_handle);
        // Press 5 px inside the second row's handle and release at y 5, inside the first row,
        // which puts Nowhere first.
        touch(list, MotionEvent.ACTION_DOWN, handle.getLeft() + 5, second.getTop() + handle.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, handle.getLeft() + 5, 5);
        TinyMusicTest.idle();
        assertTrue(texts(list.getChildAt(0)).startsWith("1 - Nowhere"));

        // retry the failed row: it is fetched again and fails again
        DownloadItem before = item(list, 1);
        shadowOf(m).clearStartedServices();
        list.performItemClick(null, 1, 0);
        clickAction(R.id.option_retry_downloads);
        assertEquals(SongDownloadService.class.getName(), cls(shadowOf(m).getNextStartedService()));
        // The retry's start intent is only recorded, so the command is delivered by hand with
        // start id 2.
        service.startCommand(0, 2);
        waitFor(() -> item(list, 1) != null && item(list, 1) != before && item(list, 1).getState() == DownloadState.FAILED);

        // select all and delete: the list is empty, the service stops, search is offered
        shadowOf(m).clickMenuItem(R.id.select_all);
        assertEquals(m.getString(R.string.selected, 2), mode().getTitle());
        clickAction(R.id.delete);
        assertEquals(0, active.size());
        assertEquals(SongDownloadService.class.getName(), cls(shadowOf(m).getNextStoppedService()));
        assertEquals(VISIBLE, page.findViewById(R.id.empty).getVisibility());
        page.findViewById(R.id.empty_search_button).performClick();
        assertEquals(SearchActivity.class.getName(), cls(shadowOf(m).getNextStartedActivity()));

        // a later batch reports to the list again, which stops the service when it is done
        ServiceController<SongDownloadService> next = services();
        // A fresh pair of services takes the second batch; showDownloads is called before the
        // command so the page is showing while it runs.
        db.addSongs(LibraryDatabase.DOWNLOAD_LIST, Arrays.asList(song("river_song.wav", "River Song")));
        m.showDownloads();
        next.startCommand(0, 1);
        waitFor(() -> list.getCount() == 0);
        assertEquals(SongDownloadService.class.getName(), cls(shadowOf(m).getNextStoppedService()));
    }

    private DownloadItem item(ListView list, int position) {
        // Maps a row to its active download through the adapter's item id.
        return active.get(idAt(list, position));
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static int idAt(ListView list, int position) {
        return (int) list.getAdapter().getItemId(position);
    }

    private static void touch(View v, int action, int x, int y) {
        // Sends a single event with time 0 at the given point; the down and up calls in
        // downloadQueue are two separate such events.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void feeds() throws Exception {
        // The search tab's feed list shows "Pop" at row 1. Row 4 opens FeedActivity titled
        // Country, which loads 4 songs, and row 0 opens SearchActivity.
        services();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.tab_search).performClick();
        ListView feeds = m.findViewById(R.id.feed_list);
        assertEquals("Pop", texts(row(feeds, 1)));
        feeds.performItemClick(null, 4, 0);
        Intent feed = shadowOf(m).getNextStartedActivity();
        assertEquals("Country", feed.getStringExtra("feed_title"));

        FeedActivity f = Robolectric.buildActivity(FeedActivity.class, feed).setup().get();
        waitFor(() -> f.findViewById(R.id.loader).getVisibility() == GONE);
        assertEquals("Country", f.getTitle());
        assertEquals(4, app.getSongs().size());

        row(feeds, 0).performClick();
        assertEquals(SearchActivity.class.getName(), cls(shadowOf(m).getNextStartedActivity()));
    }
}
