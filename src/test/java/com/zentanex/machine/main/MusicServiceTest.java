/*
 * Checks the playback service through the home-screen widget it updates, under Robolectric with a
 * custom AppWidgetManager shadow. setUp gives the media player shadow one-second tracks for audio
 * ids 1 to 3, creates MusicService and resets the PlaybackController singleton, whose state lives
 * across tests, to an empty queue and state 0. Every action then goes through run(), which hands
 * the service the start command the app issued and pumps the main looper and the image loader pool
 * until nothing is pending, after which the widget's inflated view is read. The last tests build
 * library screens over a media provider to check that taps and shuffles start playback.
 */
package com.zentanex.machine.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zentanex.machine.R;
import com.zentanex.machine.detail_activity.FolderDetailActivity;
import com.zentanex.machine.f.PlaybackController;
import com.zentanex.machine.model.Announcement;
import com.zentanex.machine.widget.StandardWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

import standin.Images;
import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicServiceTest.WidgetHost.class)
public class MusicServiceTest {

    /** The home screen's part the host lacks: a push by provider reaches each placed widget. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // A push by provider class is routed to every widget id of that provider, so it
            // reaches the widget made in queue().
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Partial updates are applied onto each widget's current view rather than ignored.
            for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlaybackController playback = PlaybackController.getInstance();
    /**
     * The shadow doubles as the host that creates widgets and holds their views.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    private ServiceController<MusicService> service;
    private int widget;

    @Before
    public void setUp() {
        // Every full update inflates a fresh view, which is why view() looks the widget up again
        // on each call.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        for (int i = 1; i <= 3; i++) {
            // Registers a 1000 ms duration with no preparation delay for content ids 1 to 3, the
            // ids the tracks in queue() use.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        service = Robolectric.buildService(MusicService.class).create();
        // The singleton's queue and state from an earlier test are cleared here, and the starts
        // this causes are dropped so run() sees only later ones.
        playback.playQueue(app, new ArrayList<Announcement>(), 0);
        playback.setPlaybackState(0);
        shadowOf(app).clearStartedServices();
    }

    private void queue(int position) throws Exception {
        ArrayList<Announcement> tracks = new ArrayList<>();
        // Announcement ids 1 to 3 match the media info registered in setUp.
        for (int i = 1; i <= 3; i++) tracks.add(new Announcement(i, "Song " + i, "Artist " + i, 1000, i, ""));
        widget = host.createWidget(StandardWidget.class, R.layout.widget_standard007);
        // The widget is created before playback starts so the service's first update reaches it.
        playback.playQueue(app, tracks, position);
        run();
    }

    /** Runs the service command the app started, then the broadcasts and art loads it caused. */
    private void run() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        // Only one pending start is delivered per call; with none, just the looper and loader work
        // run.
        if (started != null) service.withIntent(started).startCommand(0, 1);
        // The image loader's private static POOL is read reflectively so the test can wait on it.
        Field images = Images.class.getDeclaredField("POOL");
        images.setAccessible(true);
        ExecutorService pool = (ExecutorService) images.get(null);
        // Two tasks meeting at a barrier hold both loader threads, so every earlier load has posted.
        CyclicBarrier both = new CyclicBarrier(2);
        Callable<Integer> meet = both::await;
        // Idling can queue more loads and loads post back to the main thread, so both steps repeat
        // until the looper is still idle afterwards.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            pool.invokeAll(Arrays.asList(meet, meet));
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    private View view(int id) {
        return host.getViewFor(widget).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean showsPause() {
        // Compared by source resource: the pause icon is shown once a queue starts and goes after
        // the button is pressed once.
        return shadowOf(((ImageView) view(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId() == R.drawable.ic_pause_black_48dpoo;
    }

    private void click(int id) throws Exception {
        view(id).performClick();
        run();
    }

    @Test
    public void widgetButtonsChangeTheTrackAndShowIt() throws Exception {
        queue(0);
        assertEquals("Song 1", text(R.id.textTitle));
        assertTrue(((ImageView) view(R.id.imgArt)).getDrawable() instanceof BitmapDrawable);
        assertTrue(showsPause());
        // Next moves to Song 2 with state 3; previous goes back to Song 1.
        click(R.id.imgNext);
        assertEquals(3, playback.getPlaybackState(app));
        assertEquals("Song 2", text(R.id.textTitle));
        assertEquals("Artist 2", text(R.id.textArtist));
        click(R.id.imgPrevious);
        assertEquals("Song 1", text(R.id.textTitle));
    }

    @Test
    public void pauseAndResumeKeepTheTrackShown() throws Exception {
        queue(1);
        // The first press takes the state to 2 and the second back to 3, with Song 2 shown
        // throughout.
        click(R.id.imgPlayPause);
        assertEquals(2, playback.getPlaybackState(app));
        assertEquals("Song 2", text(R.id.textTitle));
        assertFalse(showsPause());
        click(R.id.imgPlayPause);
        assertEquals(3, playback.getPlaybackState(app));
        assertEquals("Song 2", text(R.id.textTitle));
        assertTrue(showsPause());
    }

    @Test
    public void aFinishedTrackMovesOnAndNextStopsAtTheEnd() throws Exception {
        queue(1);
        // Each track lasts 1000 ms, so 1100 ms of looper time ends Song 2 and the service moves on
        // to Song 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        run();
        assertEquals("Song 3", text(R.id.textTitle));
        // Next on the last track doesn't wrap: the state becomes 1, Song 3 stays shown, the pause
        // icon goes and the service stops itself.
        click(R.id.imgNext);
        assertEquals(1, playback.getPlaybackState(app));
        assertEquals("Song 3", text(R.id.textTitle));
        assertFalse(showsPause());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withNoTrackTheWidgetButtonsStayBound() throws Exception {
        // With no queue the widget buttons are still bound; next reaches the service as
        // ACTION_NEXT, which stops it, and the art opens MainActivity.
        widget = host.createWidget(StandardWidget.class, R.layout.widget_standard007);
        run();
        view(R.id.imgNext).performClick();
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.ACTION_NEXT, next.getAction());
        service.withIntent(next).startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(playback.getCurrentTrack(app));
        view(R.id.imgArt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity library(Class<? extends Activity> screen, Intent intent) throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 1; i <= 3; i++) {
            ContentValues track = new ContentValues();
            track.put("title", "Song " + i);
            // Two tracks go under /music/o_e and the third under /music/one, so the folder screen
            // for /music/o_e must queue only the first two.
            track.put("_data", (i < 3 ? "/music/o_e/" : "/music/one/") + i + ".mp3");
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        run();
        return activity;
    }

    @Test
    public void tappingATrackPlaysIt() throws Exception {
        Activity main = library(MainActivity.class, null);
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, "Song 2", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent().getParent()).performClick();
        run();
        assertEquals("Song 2", playback.getCurrentTrack(app).getTitle());
        assertEquals(3, playback.getPlaybackState(app));
    }

    @Test
    public void theFabShufflesAllTracks() throws Exception {
        library(MainActivity.class, null).findViewById(R.id.fab).performClick();
        run();
        // The FAB queues all three tracks and leaves the state at 3.
        assertEquals(3, playback.getQueue().size());
        assertEquals(3, playback.getPlaybackState(app));
    }

    @Test
    public void aFolderScreenShufflesItsTracks() throws Exception {
        library(FolderDetailActivity.class, new Intent(app, FolderDetailActivity.class)
                .putExtra("root_folder_path", "/music/o_e")).findViewById(R.id.shuffle).performClick();
        run();
        assertEquals(2, playback.getQueue().size());
        assertEquals(3, playback.getPlaybackState(app));
    }
}
