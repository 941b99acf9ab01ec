/*
 * Builds the dialog's layout in code: a name field above four buttons whose labels follow the
 * order of texts. setButtonCallbacks must be called before the buttons can act, with one Callback
 * per button in the same order. The name is read afterwards through getInputText.
 */
package com.brimemex.new_content_view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brimemex.appbehavior.Constants;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.dialog.Callback;

/**
 * Asks for a name and how to hand on a vaccination check result: as a PDF file, as e-mail text,
 * as plain text, or not at all.
 */
class PDFGenerateAlertDialog extends Dialog {

	private final EditText input;
	private final Button[] buttons = new Button[4];

	PDFGenerateAlertDialog(Activity activity) {
		super(activity);
		setTitle(R.string.result_dialog_title);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = Constants.dpToPx(12);
		content.setPadding(padding, padding, padding, padding);
		input = new EditText(activity);
		input.setHint(R.string.result_name_hint);
		content.addView(input);
		// Index i labels buttons[i], so this order is the order the callbacks must follow.
		int[] texts = { R.string.result_pdf, R.string.result_email_text, R.string.result_plain_text, R.string.result_close };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(activity);
			buttons[i].setText(texts[i]);
			content.addView(buttons[i]);
		}
		setContentView(content);
	}

	/**
	 * In order: PDF file, e-mail text, plain text and close.
	 */
	void setButtonCallbacks(final Callback... callbacks) {
		for (int i = 0; i < buttons.length; i++) {
			// Needs at least four callbacks; fewer throws ArrayIndexOutOfBoundsException, and
			// extra ones are ignored.
			final Callback callback = callbacks[i];
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog stays open after a tap; closing it is left to the callback.
					callback.callback();
				}
			});
		}
	}

	/**
	 * The name entered; read on worker threads.
	 */
	String getInputText() {
		return input.getText().toString();
	}
}
