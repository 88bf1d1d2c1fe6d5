// Stand-in for Compressor 1.x: re-encodes an image as a smaller JPEG file.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Compressor {

	private static final int MAX_WIDTH = 612;
	private static final int MAX_HEIGHT = 816;
	private static final int QUALITY = 80;

	private final Context context;

	private Compressor(Context context) {
		this.context = context;
	}

	public static Compressor getDefault(Context context) {
		return new Compressor(context);
	}

	/** a new JPEG of at most 612 x 816 in the cache dir */
	public File compressToFile(File file) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		while (o.outWidth / (o.inSampleSize * 2) >= MAX_WIDTH || o.outHeight / (o.inSampleSize * 2) >= MAX_HEIGHT) {
			o.inSampleSize *= 2;
		}
		// Unlike Compressor 1.x, which turns the bitmap by the file's EXIF orientation, this stub
		// keeps the pixels as they are stored.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
		if (bitmap == null) {
			throw new IOException("not an image: " + file);
		}
		float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		String name = file.getName();
		File out = new File(dir, (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".jpg");
		try (OutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
		}
		return out;
	}
}
