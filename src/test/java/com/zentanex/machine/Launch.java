/*
 * Robolectric run of the launcher: it inserts three tracks through the content resolver into
 * standin.MediaStoreProvider, builds MainActivity, prints every visible non-empty text in tree
 * order and renders the window into a PNG.
 */
package com.zentanex.machine;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentanex.machine.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * The start: fills the media-store stand-in with a few tracks, starts the launcher, prints the
 * texts on screen and writes target/launch.png. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// AsyncTasks run inline on the calling thread, so background loads end during setup; their
		// results are posted to the main looper, which the idle call below drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the provider class under the media authority, so MediaStore URIs reach it.
		Robolectric.setupContentProvider(standin.MediaStoreProvider.class, "media");
		String[][] tracks = {{"Iron Man", "Black Sabbath", "Paranoid", "/sdcard/Music/Rock/iron.mp3"},
				{"War Pigs", "Black Sabbath", "Paranoid", "/sdcard/Music/Rock/war.mp3"},
				{"So What", "Miles Davis", "Kind of Blue", "/sdcard/Music/Jazz/so_what.mp3"}};
		for (String[] t : tracks) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, t[0]);
			values.put(MediaStore.Audio.Media.ARTIST, t[1]);
			values.put(MediaStore.Audio.Media.ALBUM, t[2]);
			values.put(MediaStore.Audio.Media.DATA, t[3]);
			values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root);
		// NATIVE graphics mode makes draw paint real pixels into the ARGB_8888 bitmap; setup must
		// already have given the window a non-zero size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and try-with-resources closes
		// the stream.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden view is skipped together with its whole subtree; buttons print too, since they
		// are TextViews.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
