// Stand-in for EasyImage 1.x's DefaultCallback.
package g.a.a;

import java.io.File;

public abstract class a_2 {

	/** onImagePickerError */
	public void a(Exception e, b_2.b_3 source, int type) {
	}

	/** onImagePicked */
	public abstract void a(File imageFile, b_2.b_3 source, int type);

	/** onCanceled */
	public void a(b_2.b_3 source, int type) {
	}
}
