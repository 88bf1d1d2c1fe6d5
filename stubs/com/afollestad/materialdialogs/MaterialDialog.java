// Stand-in for Material Dialogs' MaterialDialog: a text-input dialog over android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class MaterialDialog extends AlertDialog {

	/** called with the text when the positive button is pressed */
	public interface InputCallback {
		void onInput(MaterialDialog dialog, CharSequence input);
	}

	private MaterialDialog(Builder b) {
		super(b.context);
		setTitle(b.title);
		final EditText input = new EditText(b.context);
		input.setId(android.R.id.edit);
		input.setSingleLine();
		input.setHint(b.hint);
		input.setText(b.prefill);
		if (b.callback != null) {
			setView(input);
		}
		final InputCallback callback = b.callback;
		// A positive button is added even when neither positiveText nor input was set, while the
		// library adds OK by default only for an input dialog.
		setButton(BUTTON_POSITIVE, b.positive != null ? b.positive : b.context.getText(android.R.string.ok),
				(dialog, which) -> {
					if (callback != null) {
						callback.onInput(MaterialDialog.this, input.getText());
					}
				});
		if (b.negative != null) {
			setButton(BUTTON_NEGATIVE, b.negative, (dialog, which) -> {
			});
		}
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence hint;
		private CharSequence prefill;
		private InputCallback callback;
		private CharSequence positive;
		private CharSequence negative;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		/** a text field with this hint and text; callback gets its text on the positive button */
		public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
			this.hint = hint;
			this.prefill = prefill;
			this.callback = callback;
			return this;
		}

		public Builder positiveText(CharSequence text) {
			positive = text;
			return this;
		}

		public Builder negativeText(CharSequence text) {
			negative = text;
			return this;
		}

		public MaterialDialog show() {
			MaterialDialog dialog = new MaterialDialog(this);
			dialog.show();
			return dialog;
		}
	}
}
