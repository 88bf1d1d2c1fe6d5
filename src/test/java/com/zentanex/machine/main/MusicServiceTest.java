package com.zentanex.machine.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zentanex.machine.R;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicServiceTest.WidgetHost.class)
public class MusicServiceTest {

    /** The home screen's part the host lacks: pushes by provider reach every placed widget. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicService> service;
    private View widget;

    static ArrayList<Announcement> tracks(Application app) {
        ArrayList<Announcement> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            list.add(new Announcement(i, "Song " + i, "Artist " + i, 1000, 50 + i, "/music/" + i + ".mp3"));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        return list;
    }

    @Before
    public void setUp() {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        host.setAlwaysRecreateViewsDuringUpdate(true);
        int id = host.createWidget(StandardWidget.class, R.layout.widget_standard007);
        widget = host.getViewFor(id);
        service = Robolectric.buildService(MusicService.class).create();
    }

    /** Runs what the app has started since the last call: the service command, then the broadcasts and art loads. */
    private void run() {
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) service.withIntent(started).startCommand(0, 1);
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetIds(new ComponentName(app, StandardWidget.class))[0]);
    }

    private String shown(int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        widget.findViewById(id).performClick();
        run();
    }

    @Test
    public void widgetNextPlaysTheNextTrackAndShowsIt() {
        PlaybackController.getInstance().playQueue(app, tracks(app), 0);
        run();
        assertEquals("Song 1", shown(R.id.textTitle));
        click(R.id.imgNext);
        assertEquals(3, PlaybackController.getInstance().getPlaybackState(app));
        assertEquals("Song 2", shown(R.id.textTitle));
        assertEquals("Artist 2", shown(R.id.textArtist));
        click(R.id.imgPrevious);
        assertEquals("Song 1", shown(R.id.textTitle));
    }
}
