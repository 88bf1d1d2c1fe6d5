// Stand-in: the loading core shared by the image-loader stand-ins (Glide com.bumptech.glide, Universal Image Loader com.nostra13.universalimageloader).
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a content://, file:// or http(s) URI, a file path, a File or a drawable id off the main
 * thread and hands the bitmap (or the error) back on the main thread.
 */
public final class Images {

	/** Called on the main thread with the bitmap, or with null and the error. */
	public interface Done {
		void done(Bitmap bitmap, Exception error);
	}

	private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "image-load");
		t.setDaemon(true);
		return t;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// the latest request of each view, so a recycled row never gets an older row's image
	private static final Map<View, Object> LATEST = new WeakHashMap<>();

	private Images() {
	}

	/** Loads model (String, Uri, File or Integer drawable id) at most width x height (0 = screen size); call on the main thread. */
	public static void load(Context context, Object model, int width, int height, View view, Done done) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final String key = model + "@" + width + "x" + height;
		final Object request = new Object();
		if (view != null) {
			LATEST.put(view, request);
		}
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			done.done(cached, null);
			return;
		}
		POOL.execute(() -> {
			Bitmap bitmap = null;
			Exception error = null;
			try {
				bitmap = decode(app, model, width, height);
				CACHE.put(key, bitmap);
			} catch (Exception e) {
				error = e;
			}
			final Bitmap b = bitmap;
			final Exception ex = error;
			MAIN.post(() -> {
				if (view == null || LATEST.get(view) == request) {
					done.done(b, ex);
				}
			});
		});
	}

	private static Bitmap decode(Context context, Object model, int width, int height) throws IOException {
		if (model == null) {
			throw new FileNotFoundException("no image");
		}
		if (model instanceof Integer) {
			Drawable d = context.getDrawable((Integer) model);
			if (d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
			int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : width > 0 ? width : 128;
			int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : height > 0 ? height : 128;
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(b));
			return b;
		}
		String s = model instanceof File ? ((File) model).getPath() : model.toString();
		if (s.isEmpty()) {
			throw new FileNotFoundException("no image");
		}
		if (width <= 0 || height <= 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
			height = context.getResources().getDisplayMetrics().heightPixels;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = open(context, s)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		while (o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height) {
			o.inSampleSize *= 2;
		}
		Bitmap b;
		try (InputStream in = open(context, s)) {
			b = BitmapFactory.decodeStream(in, null, o);
		}
		if (b == null) {
			throw new IOException("not an image: " + s);
		}
		return b;
	}

	private static InputStream open(Context context, String s) throws IOException {
		Uri uri = Uri.parse(s);
		String scheme = uri.getScheme();
		if ("content".equals(scheme)) {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				throw new FileNotFoundException(s);
			}
			return in;
		}
		if ("http".equals(scheme) || "https".equals(scheme)) {
			HttpURLConnection c = (HttpURLConnection) new URL(s).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(20000);
			if (c.getResponseCode() / 100 != 2) {
				c.disconnect();
				throw new IOException("HTTP " + c.getResponseCode() + " for " + s);
			}
			return c.getInputStream();
		}
		return new FileInputStream("file".equals(scheme) ? uri.getPath() : s);
	}
}
