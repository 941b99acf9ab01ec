/*
 * Shows a non-cancelable progress dialog for a download and lets the positive button move the work
 * to the background. The positive button's listener records that choice in a flag, and the button
 * then hides the dialog through dismiss. When the caller later calls dismiss at the end of the
 * download, the flag and the already hidden dialog together post a notification that carries the
 * given PendingIntent.
 */
package com.brimemex.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;

/**
 * The progress of a download, which the user may send to the background: then the finished
 * download is announced by a notification that opens it when tapped.
 */
public class BackgroundDownloadAllowerDialog extends android.app.ProgressDialog {

	private static final String CHANNEL_ID = "downloads";
	private static final int NOTIFICATION_ID = 100;
	private final String tapToOpenMessage;
	private final PendingIntent openTarget;
	/**
	 * Set only by the positive button and never cleared, so it stays true for the rest of this
	 * dialog's life.
	 */
	private boolean background;

	public BackgroundDownloadAllowerDialog(Context context, String downloadingMessage, String pleaseWaitMessage, String tapToOpenMessage,
			PendingIntent openTarget) {
		super(context);
		this.tapToOpenMessage = tapToOpenMessage;
		this.openTarget = openTarget;
		setTitle(downloadingMessage);
		setMessage(pleaseWaitMessage);
		// With cancelable off, the back key cannot close the dialog; only its buttons or a dismiss
		// call from code end it.
		setCancelable(false);
	}

	/**
	 * The button that sends the download to the background.
	 */
	public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				background = true;
				if (listener != null)
					listener.onClick(dialog, which);
			}
		});
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, listener);
	}

	public boolean isBackground() {
		return background;
	}

	/**
	 * Called by the button that sends the download to the background, which hides the dialog, and
	 * when the download ends: the end of a download in the background (the dialog already hidden)
	 * is announced.
	 */
	@Override
	public void dismiss() {
		// Taken before super.dismiss, because afterwards isShowing is false in every case and
		// could no longer tell the button's hide from the download's end.
		boolean ended = background && !isShowing();
		super.dismiss();
		if (!ended)
			return;
		NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(getContext(), CHANNEL_ID).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getContext().getString(R.string.app_name)).setContentText(tapToOpenMessage).setContentIntent(openTarget)
				.setAutoCancel(true).build());
	}
}
