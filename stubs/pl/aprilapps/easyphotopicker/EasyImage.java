// Stand-in for EasyImage 1.x: picks an image from the gallery and copies it to a file.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class EasyImage {

	public enum ImageSource {
		GALLERY, CAMERA
	}

	private static final int PICK_FROM_GALLERY = 0x1b00;
	private static int lastType;

	private EasyImage() {
	}

	/** the result comes back to the fragment's onActivityResult */
	public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
		lastType = type;
		// Only gallery apps are offered here, unlike EasyImage's chooser, which also lists camera
		// apps, so this stub never reports ImageSource.CAMERA.
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
		fragment.startActivityForResult(Intent.createChooser(pick, chooserTitle), PICK_FROM_GALLERY);
	}

	/** copies the picked image into the cache dir and hands the file to the callbacks */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
		if (requestCode != PICK_FROM_GALLERY) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			callbacks.onCanceled(ImageSource.GALLERY, lastType);
			return;
		}
		try {
			if (data == null || data.getData() == null) {
				throw new IOException("no image picked");
			}
			Uri uri = data.getData();
			ContentResolver resolver = activity.getContentResolver();
			String mime = resolver.getType(uri);
			File dir = new File(activity.getCacheDir(), "EasyImage");
			dir.mkdirs();
			File file = new File(dir, UUID.randomUUID()
					+ (mime != null && mime.startsWith("image/") ? "." + mime.substring(6) : ""));
			try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
				if (in == null) {
					throw new IOException("cannot read " + uri);
				}
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			}
			callbacks.onImagePicked(file, ImageSource.GALLERY, lastType);
		} catch (Exception e) {
			callbacks.onImagePickerError(e, ImageSource.GALLERY, lastType);
		}
	}
}
