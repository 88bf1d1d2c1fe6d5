// Stand-in for EasyImage 1.x's DefaultCallback.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {

	public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
	}

	public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

	public void onCanceled(EasyImage.ImageSource source, int type) {
	}
}
