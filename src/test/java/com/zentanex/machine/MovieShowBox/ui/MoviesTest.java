/*
 * Robolectric tests of the movie screens, run against standin.StandInServer, which is started once
 * for the class. Shared helpers build FrmCategory or FrmMovieDetail from intent extras, pump the
 * main looper until a condition holds, drive the options menu and the grid by hand, and read
 * started intents back from the activity shadow. Each test then walks a screen through loading,
 * paging, filtering, failing and user choices.
 */
package com.zentanex.machine.MovieShowBox.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zentanex.machine.MovieShowBox.api.MovieApi;
import com.zentanex.machine.MovieShowBox.player.ProVideoPlayer;
import com.zentanex.machine.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The movie screens against the catalogue stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once, before any test builds a screen.
		standin.StandInServer.start();
	}

	static ActivityController<FrmCategory> category(String key, boolean search) {
		// With Search true, FrmCategory hosts the keyword search fragment, as the search test
		// expects.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrmCategory.class)
				.putExtra("Name", "Test").putExtra("Key", key).putExtra("Search", search);
		return Robolectric.buildActivity(FrmCategory.class, intent).setup();
	}

	/** Runs the main looper until cond holds: responses come from other threads. */
	static void until(BooleanSupplier cond) throws InterruptedException {
		// The condition is checked before the deadline, so one that already holds returns at once;
		// otherwise it polls every 10 ms for up to 10 seconds, idling the main looper each round
		// so posted callbacks run.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void press(AlertDialog dialog, int button) {
		// The click's effects are posted, so the looper is idled before the caller checks them.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <F> F fragment(Activity a) {
		// Unchecked cast: F is taken from the variable the result is assigned to, and the fragment
		// sits in the activity's content view.
		return (F) a.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static GridView grid(Activity a) {
		return a.findViewById(R.id.myGrid);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Builds the options menu as the action bar does and selects the item titled title. */
	static MenuItem menu(Activity a, String title) {
		Menu menu = new RoboMenu(a);
		// The options panel call reaches onCreateOptionsMenu, and onMenuItemSelected reaches
		// onOptionsItemSelected, as the action bar would.
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				return menu.getItem(i);
			}
		}
		// Reached only when no item has exactly this title.
		throw new AssertionError("no menu item " + title);
	}

	static Intent clickCell(Activity a, int position) {
		GridView grid = grid(a);
		// No child view is passed; getNextStartedActivity also removes the intent from the
		// shadow's queue, so each started activity is read once.
		grid.performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Scrolls to the last cell; the grid asks for the next page near its end. */
	static void scrollToEnd(Activity a) {
		grid(a).setSelection(grid(a).getCount() - 1);
		// setSelection takes effect only on the next layout pass, which layout forces.
		layout(a);
	}

	static void layout(Activity a) {
		GridView grid = grid(a);
		// Measures and lays out the grid at 480 by 800 pixels, so its visible rows and first
		// visible position get computed.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
	}

	@Test
	public void browseAllCategoriesPagesUntilTheShortLastPage() throws Exception {
		FrmCategory a = category("", false).get();
		GenreListFragment f = fragment(a);
		// The first page fills 32 cells and allLoaded stays false; the second brings the total to
		// 42, a short page of 10 that sets allLoaded, after which scrolling to the end starts no
		// further load.
		until(() -> grid(a).getCount() == 32);
		assertTrue(shown(a, R.id.listContainer));
		assertFalse(f.allLoaded);
		scrollToEnd(a);
		until(() -> grid(a).getCount() == 42);
		assertTrue(f.allLoaded);
		scrollToEnd(a);
		assertFalse(f.loader.isLoading());

		// The first cell's movie reaches FrmMovieDetail as the string extras ID, Name and Server
		// plus a poster Image URL.
		Intent detail = clickCell(a, 0);
		assertEquals(FrmMovieDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("ID"));
		assertEquals("The Iron Harbor", detail.getStringExtra("Name"));
		assertEquals("1", detail.getStringExtra("Server"));
		assertTrue(detail.getStringExtra("Image").endsWith("/movies/poster/101.png"));

		menu(a, "Search");
		// Search from the category screen opens another screen with Search set to true.
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("Search", false));
	}

	@Test
	public void genreDialogFiltersAndAllRestores() throws Exception {
		FrmCategory a = category("", false).get();
		until(() -> grid(a).getCount() == 32);
		scrollToEnd(a);
		until(() -> grid(a).getCount() == 42);
		menu(a, "Genres");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Index 0 is All and index 2 is Comedy: picking Comedy narrows the grid to 9, picking it
		// again starts no load, and All brings back the first page of 32.
		assertEquals("All", shadowOf(dialog).getItems()[0]);
		assertEquals("Comedy", shadowOf(dialog).getItems()[2]);
		assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
		shadowOf(dialog).clickOnItem(2);
		until(() -> grid(a).getCount() == 9);
		// the new list starts at its first row
		layout(a);
		assertEquals(0, grid(a).getFirstVisiblePosition());
		menu(a, "Genres");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertFalse(((BaseListFragment) fragment(a)).loader.isLoading());
		menu(a, "Genres");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until(() -> grid(a).getCount() == 32);
	}

	@Test
	public void oneCategoryByGenre() throws Exception {
		FrmCategory a = category("movies", false).get();
		GenreCategoryFragment f = fragment(a);
		until(() -> grid(a).getCount() == 32);
		assertEquals("0", f.categoryData.genres.get(0).id);
		menu(a, "Genres");
		((android.widget.ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 0);
		until(() -> grid(a).getCount() == 9);
		// Nine movies make a single short page, so allLoaded is already set.
		assertTrue(f.allLoaded);
		assertEquals("The Iron Harbor", ((com.zentanex.machine.MovieShowBox.data.MovieItem) grid(a).getItemAtPosition(0)).name);
	}

	@Test
	public void failedPageShowsRetry() throws Exception {
		String base = MovieApi.baseUrl;
		// Points the API at a path that fails, then restores it before pressing retry, so the
		// second load of 32 succeeds on the same screen.
		MovieApi.baseUrl = base + "/missing";
		FrmCategory a = category("movies", false).get();
		until(() -> shown(a, R.id.emptyContainer));
		assertEquals(a.getString(R.string.movies_load_failed), text(a, R.id.internalEmpty));
		MovieApi.baseUrl = base;
		a.findViewById(R.id.bnt_tryagain).performClick();
		until(() -> grid(a).getCount() == 32 && shown(a, R.id.listContainer));
	}

	@Test
	public void searchShowsNoResultsThenPages() throws Exception {
		FrmCategory a = category("", true).get();
		KeywordSearchFragment f = fragment(a);
		android.support.v7.widget.SearchView box = (android.support.v7.widget.SearchView) menu(a, "Search").getActionView();
		// zzz finds nothing and shows the empty view; E yields 32 cells, then 40 after scrolling,
		// and the cell at 39 is the last one.
		box.setQuery("zzz", true);
		until(() -> shown(a, R.id.emptyContainer));
		box.setQuery("E", true);
		until(() -> grid(a).getCount() == 32);
		scrollToEnd(a);
		until(() -> grid(a).getCount() == 40);
		assertEquals(FrmMovieDetail.class.getName(), clickCell(a, 39).getComponent().getClassName());
	}

	@Test
	public void detailShowsPosterNameInfoAndDescription() throws Exception {
		FrmMovieDetail a = detail("104", "Beyond the Red Line", "2");
		assertEquals("Beyond the Red Line", text(a, R.id.name));
		until(() -> !shown(a, R.id.progressContainer));
		// The info text puts year, genre and category on separate lines.
		assertEquals("Year: 2015\nGenre: Science Fiction\nCategory: Movies", text(a, R.id.txt_info));
		assertTrue(text(a, R.id.txt_des).startsWith("A pilot crosses a border"));
		ImageView poster = a.findViewById(R.id.image);
		until(() -> poster.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

		// Built with no extras, the detail screen shows the detail-failed message.
		FrmMovieDetail none = Robolectric.buildActivity(FrmMovieDetail.class).setup().get();
		until(() -> text(none, R.id.txt_info).equals(none.getString(R.string.movies_detail_failed)));
	}

	static FrmMovieDetail detail(String id, String name, String server) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrmMovieDetail.class)
				.putExtra("ID", id).putExtra("Name", name).putExtra("Server", server)
				.putExtra("Image", MovieApi.baseUrl + "/movies/poster/" + id + ".png");
		return Robolectric.buildActivity(FrmMovieDetail.class, intent).setup().get();
	}

	@Test
	public void favoritesReloadOnResumeOpenSearchAndRotate() throws Exception {
		ActivityController<FrmCategory> c = category("favorites", false);
		FrmCategory a = c.get();
		until(() -> shown(a, R.id.emptyContainer));
		assertEquals("You have no item favorites !", text(a, R.id.internalEmpty));
		// the detail screen's action saves its movie; saved twice, it is listed once
		FrmMovieDetail red = detail("104", "Beyond the Red Line", "2");
		menu(red, "Favorite");
		menu(red, "Favorite");
		// Retry on the empty view reloads the favorites.
		a.findViewById(R.id.bnt_tryagain).performClick();
		until(() -> grid(a).getCount() == 1 && shown(a, R.id.listContainer));
		menu(detail("202", "Flatmates", "1"), "Favorite");
		// A pause and resume alone reloads the list and picks up the second favorite.
		c.pause().resume();
		until(() -> grid(a).getCount() == 2);
		Intent detail = clickCell(a, 1);
		assertEquals("202", detail.getStringExtra("ID"));
		assertEquals("Flatmates", detail.getStringExtra("Name"));
		menu(a, "Search");
		Intent search = shadowOf(a).getNextStartedActivity();
		assertTrue(search.getBooleanExtra("Search", false));
		// From favorites, search opens with an empty Key, the same key the all-categories screen
		// uses.
		assertEquals("", search.getStringExtra("Key"));

		assertEquals(2, grid(a).getNumColumns());
		// Adding the land qualifier and sending a configuration change must raise the column count
		// above the portrait 2.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange(a.getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid(a).getNumColumns() > 2);
	}

	@Test
	public void downloadsPlayDeleteChooseAndRetry() throws Exception {
		// Mounted external storage makes getExternalFilesDir return a usable directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		FrmCategory a = category("downloads", false).get();
		until(() -> shown(a, R.id.emptyContainer));
		assertEquals("You have no item download !", text(a, R.id.internalEmpty));
		File clip = new File(dir, "clip.mp4");
		// An empty file is enough for the file to be listed after retry.
		assertTrue(clip.createNewFile());
		a.findViewById(R.id.bnt_tryagain).performClick();
		until(() -> grid(a).getCount() == 1 && shown(a, R.id.listContainer));

		grid(a).performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("clip.mp4", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
		// Positive plays the file: the started intent carries its path as DOWNLOAD_LINK, and
		// ProVideoPlayer, built from that intent, has no action bar and starts its VideoView on
		// that path.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(clip.getPath(), play.getStringExtra("DOWNLOAD_LINK"));
		ProVideoPlayer player = Robolectric.buildActivity(ProVideoPlayer.class, play).setup().get();
		assertNull(player.getActionBar());
		VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		grid(a).performItemClick(null, 0, 0);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertEquals(Uri.fromFile(clip), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

		menu(a, "Downloading");
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(a).getNextStartedActivity().getAction());

		grid(a).performItemClick(null, 0, 0);
		// Negative deletes the file, and the list falls back to the empty view.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(clip.exists());
		until(() -> shown(a, R.id.emptyContainer));
	}
}
