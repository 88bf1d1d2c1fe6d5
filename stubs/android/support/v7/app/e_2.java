// Stand-in for the support AlertDialog's obfuscated name (android.support.v7.app.e_2) and its Builder a_2, over android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class e_2 extends AlertDialog {

	protected e_2(Context context) {
		super(context);
	}

	public static class a_2 {
		private final e_2 dialog;

		public a_2(Context context) {
			dialog = new e_2(context);
		}

		/** setTitle */
		public a_2 a(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		/** setMessage */
		public a_2 b(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		/** setPositiveButton */
		public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		/** setNegativeButton */
		public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		/** setIcon */
		public a_2 a(int iconId) {
			dialog.setIcon(iconId);
			return this;
		}

		/** show */
		public e_2 c() {
			dialog.show();
			return dialog;
		}
	}
}
