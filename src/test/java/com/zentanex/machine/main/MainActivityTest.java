/*
 * Exercises the music library screen under Robolectric over a media content provider registered
 * for the media authority and filled before each test with three tracks, one playlist and two
 * folders. AsyncTask work runs inline by default, so the tab lists are loaded once setUp idles the
 * looper; one test instead holds the loads back to run them late. Helpers find tabs and pages by
 * child position and flatten a view tree into its TextView texts in depth-first order, which most
 * assertions compare against. Detail screens are built from the intents MainActivity starts, and
 * their results are fed back to check which tabs reload.
 */
package com.zentanex.machine.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.provider.MediaStore.Audio;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;
import android.view.MenuItem;
import android.support.v4.widget.DrawerLayout;

import com.zentanex.machine.R;
import com.zentanex.machine.detail_activity.AlbumDetailActivity;
import com.zentanex.machine.detail_activity.ArtistDetailActivity;
import com.zentanex.machine.detail_activity.FolderDetailActivity;
import com.zentanex.machine.detail_activity.GenresDetailActivity;
import com.zentanex.machine.detail_activity.PlaylistDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The music library as a user runs it from the launcher, over the media-store stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		// Running AsyncTask bodies on the calling thread makes every list load finish during
		// idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the provider under the media authority so MediaStore Uris resolve to it.
		Robolectric.setupContentProvider(standin.MediaStoreProvider.class, "media");
		long iron = track("Iron Man", "Black Sabbath", "Paranoid", "Metal", "/m/Rock/iron.mp3");
		track("War Pigs", "Black Sabbath", "Paranoid", "Metal", "/m/Rock/war.mp3");
		track("So What", "Miles Davis", "Kind of Blue", "Jazz", "/m/Jazz/so.mp3");
		// The new row's Uri ends in its numeric id, used here to build the members Uri of Road
		// Trip and add Iron Man to it.
		Uri list = insert(Audio.Playlists.EXTERNAL_CONTENT_URI, "name", "Road Trip");
		insert(Audio.Playlists.Members.getContentUri("external", Long.parseLong(list.getLastPathSegment())), "audio_id", iron);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private static Uri insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		// Arguments come as key then value; every value is stored as its String form, so ids and
		// the is_music 0 flag also go in as text.
		for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	private static long track(String title, String artist, String album, String genre, String path) {
		// Returns the inserted track's id, parsed from the last segment of the returned Uri.
		return Long.parseLong(insert(Audio.Media.EXTERNAL_CONTENT_URI, "title", title, "artist", artist,
				"album", album, "genre", genre, "_data", path).getLastPathSegment());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A view's own text comes before its children's, in child order, so a row yields its title
		// then its subtitle.
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** The list of a tab: the pager keeps the pages in tab order. */
	private ViewGroup page(int tab) {
		// Each page is cast to a ViewGroup so its rows can be read as children.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(tab);
	}

	private void tab(int position) {
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position).performClick();
		idle();
	}

	@Test
	public void libraryShowsSixTabsOfTheMediaStore() {
		assertEquals(Arrays.asList("Tracks", "Albums", "Artists", "Genres", "Playlists", "Folders"),
				texts(activity.findViewById(R.id.tabs)));
		// Each tab lists its items by name: tracks as title then artist, the others with a count
		// or, for folders, the folder name then its path.
		assertEquals(Arrays.asList("Iron Man", "Black Sabbath", "So What", "Miles Davis", "War Pigs", "Black Sabbath"), texts(page(0)));
		assertEquals(Arrays.asList("Kind of Blue", "Miles Davis", "Paranoid", "Black Sabbath"), texts(page(1)));
		assertEquals(Arrays.asList("Black Sabbath", "1 albums", "Miles Davis", "1 albums"), texts(page(2)));
		assertEquals(Arrays.asList("Jazz", "1 tracks", "Metal", "2 tracks"), texts(page(3)));
		assertEquals(Arrays.asList("Road Trip", "1 tracks"), texts(page(4)));
		assertEquals(Arrays.asList("Jazz", "/m/Jazz", "Rock", "/m/Rock"), texts(page(5)));
	}

	@Test
	public void tabsSwitchPagesAndTheFabFollows() {
		ImageButton fab = (ImageButton) activity.findViewById(R.id.fab);
		// The FAB shows the shuffle icon on tracks and the add icon on playlists, and is hidden on
		// artists.
		assertEquals(View.VISIBLE, fab.getVisibility());
		assertEquals(R.drawable.ic_shuffle_black_24dpoo, shadowOf(fab.getDrawable()).getCreatedFromResId());
		tab(4);
		assertTrue(page(4).isShown());
		assertEquals(View.VISIBLE, fab.getVisibility());
		assertEquals(R.drawable.ic_add_white_48dpoo, shadowOf(fab.getDrawable()).getCreatedFromResId());
		tab(2);
		assertTrue(page(2).isShown());
		assertEquals(View.GONE, fab.getVisibility());
	}

	private void search(String query) {
		MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
		// The search field lives in the toolbar menu; setting the query without submitting filters
		// just as typing would.
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(query, false);
		idle();
	}

	@Test
	public void searchFiltersTheShownTab() {
		// Matching ignores case: IRON keeps only Iron Man, and an empty query brings back all
		// three tracks, six texts.
		search("IRON");
		assertEquals(Arrays.asList("Iron Man", "Black Sabbath"), texts(page(0)));
		search("");
		assertEquals(6, texts(page(0)).size());
		String[] queries = {"kind", "MILES", "met", "road", "jaz"};
		String[] found = {"Kind of Blue", "Miles Davis", "Metal", "Road Trip", "Jazz"};
		// Each later tab filters its own names, and every query leaves exactly one row of two
		// texts whose first text is the match.
		for (int t = 1; t <= 5; t++) {
			tab(t);
			search(queries[t - 1]);
			assertEquals(found[t - 1], texts(page(t)).get(0));
			assertEquals(2, texts(page(t)).size());
		}
	}

	@Test
	public void typingBeforeTheTabsHaveLoadedWaitsForTheLists() {
		List<Runnable> loads = new ArrayList<>();
		// List loads are queued here instead of run, so each search is typed while its tab is
		// still empty.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		for (int t = 0; t <= 5; t++) {
			tab(t);
			search("a");
		}
		while (!loads.isEmpty()) loads.remove(0).run();
		idle();
		assertEquals(6, texts(page(0)).size());
		assertEquals(2, texts(page(4)).size());
	}

	/** Opens the first item of a tab and returns the detail screen's start. */
	private Intent open(int t) {
		tab(t);
		page(t).getChildAt(0).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Every detail screen is started for a result with request code 10.
		assertEquals(10, started.requestCode);
		return started.intent;
	}

	private Activity detail(Intent started) throws Exception {
		// The detail class named by the intent's component is built with that same intent, so it
		// sees the extras MainActivity put in.
		Activity detail = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
				.asSubclass(Activity.class), started).setup().get();
		idle();
		return detail;
	}

	@Test
	public void itemsOpenTheirDetailScreens() throws Exception {
		// On tabs 1 to 5 the first item by name opens, and each screen shows its title, then each
		// track's title and artist.
		Class<?>[] screens = {AlbumDetailActivity.class, ArtistDetailActivity.class, GenresDetailActivity.class,
				PlaylistDetailActivity.class, FolderDetailActivity.class};
		String[][] shown = {{"Kind of Blue", "So What", "Miles Davis"},
				{"Black Sabbath", "Iron Man", "Black Sabbath", "War Pigs", "Black Sabbath"},
				{"Jazz", "So What", "Miles Davis"}, {"Road Trip", "Iron Man", "Black Sabbath"}, {"Jazz", "So What", "Miles Davis"}};
		// a voice memo in the folder is not music: the folder screen leaves it out
		insert(Audio.Media.EXTERNAL_CONTENT_URI, "title", "Memo", "is_music", 0, "_data", "/m/Jazz/memo.m4a");
		// The memo sits in the Jazz folder yet the folder screen row list still holds only So
		// What.
		for (int t = 1; t <= 5; t++) {
			Intent started = open(t);
			assertEquals(screens[t - 1].getName(), started.getComponent().getClassName());
			Activity detail = detail(started);
			List<String> texts = texts(detail.findViewById(R.id.recycleList));
			// The title goes first so one list compares the header and the rows.
			texts.add(0, detail.getTitle().toString());
			assertEquals(Arrays.asList(shown[t - 1]), texts);
		}
	}

	@Test
	public void fabOnThePlaylistTabCreatesANamedPlaylist() {
		tab(4);
		// The blank name is tried first and adds nothing; only Chill is created, with no tracks,
		// and sorts ahead of Road Trip.
		for (String name : new String[]{" ", "Chill"}) {
			activity.findViewById(R.id.fab).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals(Arrays.asList("Chill", "0 tracks", "Road Trip", "1 tracks"), texts(page(4)));
	}

	@Test
	public void drawerMenuOpensEachPart() {
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals(R.drawable.stubs_ic_menu, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
		// The navigation button is reached as the toolbar's touchable ImageButton and clicked to
		// open the drawer.
		for (View child : toolbar.getTouchables()) {
			if (child instanceof ImageButton) child.performClick();
		}
		idle();
		assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
		ListView menu = (ListView) activity.findViewById(R.id.drawerList);
		assertEquals(Arrays.asList("Movies", "All", "Favorites", "Downloads", "TinyMusic", "Chat"), texts(menu));
		// The first four entries open the same category screen, told apart by a Name extra equal
		// to the label and a Key extra taken from keys.
		String[] keys = {"movies", "", "favorites", "downloads"};
		for (int i = 0; i < 6; i++) {
			shadowOf(menu).performItemClick(i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			String name = started.getComponent().getClassName();
			if (i < 4) {
				assertEquals("com.zentanex.machine.MovieShowBox.ui.FrmCategory", name);
				assertEquals(texts(menu).get(i), started.getStringExtra("Name"));
				assertEquals(keys[i], started.getStringExtra("Key"));
			} else {
				// The last two entries open the TinyMusic and chat topic activities by class name.
				assertEquals(i == 4 ? "com.zentanex.machine.TinyMusic.MainActivity" : "com.zentanex.machine.chat.view.TopicListActivity", name);
			}
		}
	}

	@Test
	public void comingBackFromADetailScreenRefreshesTheTabs() throws Exception {
		// A track and a playlist are added after the lists loaded; the tabs only show them once a
		// matching result comes back.
		track("Blue in Green", "Miles Davis", "Kind of Blue", "Jazz", "/m/Jazz/blue.mp3");
		insert(Audio.Playlists.EXTERNAL_CONTENT_URI, "name", "Chill");
		Intent started = open(4);
		Activity detail = detail(started);
		detail.finish();
		// A result under request code 11 leaves the playlist tab at its old two texts; only code
		// 10, the one the detail was started with, reloads it.
		activity.onActivityResult(11, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		idle();
		assertEquals(2, texts(page(4)).size());
		shadowOf(activity).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		idle();
		// The playlist result reloads the playlist tab, now two playlists, but leaves the tracks
		// tab at three tracks.
		assertEquals(4, texts(page(4)).size());
		assertEquals(6, texts(page(0)).size());
		started = open(1);
		detail = detail(started);
		detail.finish();
		shadowOf(activity).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		idle();
		// The album screen's result reloads the tracks tab, now four tracks, while the albums stay
		// the same because the new track joins Kind of Blue.
		assertEquals(8, texts(page(0)).size());
		assertEquals(Arrays.asList("Kind of Blue", "Miles Davis", "Paranoid", "Black Sabbath"), texts(page(1)));
	}

	@Test
	public void listsDrawDividersAndScrollingSlidesTheFab() {
		// Twenty more tracks make the list long enough to scroll, and a fresh activity loads them.
		for (int i = 0; i < 20; i++) track("Song " + i, "Band", "Demo", "Pop", "/m/Demo/" + i + ".mp3");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		ViewGroup list = page(0);
		// Native graphics mode makes drawing produce real pixels; the pixel at the first row's
		// bottom edge must be the divider colour.
		Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(bitmap));
		assertEquals(0xFFBDBDBD, bitmap.getPixel(list.getWidth() / 2, list.getChildAt(0).getBottom()));
		View fab = activity.findViewById(R.id.fab);
		// Dragging up, from y 300 to 50, scrolls the list down and slides the FAB down out of
		// place; dragging back returns its translation to zero.
		drag(list, 300, 50);
		assertTrue(fab.getTranslationY() > 0);
		drag(list, 50, 300);
		assertEquals(0f, fab.getTranslationY(), 0f);
	}

	private static void drag(View list, int fromY, int toY) {
		// The down, four evenly spaced moves and up share one down time; from 300 to 50 the moves
		// land at 238, 175, 113 and 50 by integer division, and a second of looper time lets
		// posted movement settle.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
