/*
 * Wraps an AlertDialog in a support DialogFragment whose texts and callbacks are set through
 * constructors and setters before it is shown. onCreateDialog reads the fields when the dialog is
 * built. It always adds the positive button and adds the negative one only when the flag is on.
 * Each button calls its Callback with no arguments and ignores the result.
 */
package com.brimemex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

/**
 * A message with an OK button and, when set, a cancel button; each runs its callback.
 */
public class MessageAlertDialog extends DialogFragment {

	private String title;
	private String message;
	private String positiveButtonText;
	private String negativeButtonText;
	private boolean negativeButton;
	private Callback positive;
	private Callback negative;

	/**
	 * The empty constructor lets the fragment manager recreate the fragment.
	 */
	public MessageAlertDialog() {
	}

	public MessageAlertDialog(String message, Callback positive) {
		this.message = message;
		this.positive = positive;
	}

	public MessageAlertDialog(String message, Callback positive, Callback negative) {
		this(message, positive);
		this.negative = negative;
		// Passing a negative callback is enough to show the cancel button;
		// setNegativeButton(false) can hide it again.
		negativeButton = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveButtonText(String text) {
		positiveButtonText = text;
	}

	public void setNegativeButtonText(String text) {
		negativeButtonText = text;
		negativeButton = true;
	}

	public void setNegativeButton(boolean negativeButton) {
		this.negativeButton = negativeButton;
	}

	/**
	 * Shown even after the activity saved its state, when allowStateLoss is set.
	 */
	public void show(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
		// The fragment is added to the caller's transaction and committed here, so the caller must
		// not commit that transaction again.
		transaction.add(this, tag);
		if (allowStateLoss)
			transaction.commitAllowingStateLoss();
		else
			transaction.commit();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (positive != null)
							positive.callback();
					}
				});
		if (negativeButton)
			builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negative != null)
						negative.callback();
				}
			});
		return builder.create();
	}
}
