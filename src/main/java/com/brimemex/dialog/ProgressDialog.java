/*
 * Sets up an indeterminate progress dialog showing the given message.
 */
package com.brimemex.dialog;

import android.content.Context;

/**
 * The app's "please wait" dialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
	}
}
