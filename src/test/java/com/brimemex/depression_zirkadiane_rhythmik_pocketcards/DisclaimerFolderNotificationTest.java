/*
 * Checks three separate behaviours on a started activity: the start-up disclaimer, the paged
 * custom folder dialog, and notifications that replace each other under one id. Each test begins
 * with start() and then drives real views or the shadowed NotificationManager. There is no shared
 * state between the tests beyond what start() sets up.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.brimemex.dialog.CustomDialog;
import com.brimemex.dialog.Notification;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class DisclaimerFolderNotificationTest extends AppTest {

	@Test
	public void disclaimerShowsAtStartUntilAccepted() throws Exception {
		start();
		// The newest dialog after start is the disclaimer, so the cast to CustomDialog only holds
		// while nothing else opens a dialog first.
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Ticking the checkbox is what reveals the continue text, so the order
		// checkbox-then-button mirrors what a user must do.
		assertEquals(View.GONE, dialog.getContinueTextView().getVisibility());
		dialog.getCheckBoxView().performClick();
		assertEquals(View.VISIBLE, dialog.getContinueTextView().getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() lets the dismissal queued by the button click run before isShowing is read.
		idle();
		assertTrue(!dialog.isShowing());
		// repeat is off: the next start shows none
		start();
		// Reference equality proves the second start built no new dialog, because the newest
		// dialog is still the accepted one.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}

	@Test
	@Config(qualifiers = "420dpi")
	public void customFolderPagesTwelveItemsAndTheButtonsSwitchThem() throws Exception {
		start();
		// The folder id goes in as a string, and the "tools" key yields the folder name
		// "Werkzeuge" checked below.
		activity.homeItemClicked("", String.valueOf(MainActivity.CUSTOM_FOLDER), "", "tools");
		idle();
		DialogFragment folder = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customFolder");
		View view = folder.getView();
		assertEquals("Werkzeuge", ((android.widget.TextView) view.findViewById(R.id.txtGLFolderName)).getText().toString());
		GridView grid = (GridView) view.findViewById(R.id.gridGLFolder);
		// Pages hold at most 12 items: pages 1 and 2 show 12 each and page 3 shows 1, so 25 items
		// fill three pages.
		assertEquals(12, grid.getAdapter().getCount());
		// a density without its own inset: the screen's width
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, grid.getLayoutParams().width);
		view.findViewById(R.id.btnGLPage_3).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		view.findViewById(R.id.btnGLPage_2).performClick();
		assertEquals(12, grid.getAdapter().getCount());
		// three pages: the fourth and fifth buttons are hidden
		assertEquals(View.VISIBLE, view.findViewById(R.id.btnGLPage_3).getVisibility());
		assertEquals(View.GONE, ((Button) view.findViewById(R.id.btnGLPage_4)).getVisibility());
	}

	@Test
	public void notificationIsPostedAndReplacedUnderItsId() throws Exception {
		start();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id 7 given here is the key the manager stores the notification under, and the last
		// argument becomes the content title.
		Notification notification = new Notification(activity, 7, R.drawable.ic_launcher, "Pocketcards");
		notification.fireRegularNotification("Erste", MainActivity.class, MainActivity.class);
		android.app.Notification first = shadowOf(manager).getNotification(7);
		assertEquals("Erste", shadowOf(first).getContentText().toString());
		notification.fireSpecificNotification("Zweite", MainActivity.class);
		// A size of 1 after two posts shows the second call replaced the first instead of adding a
		// new entry.
		assertEquals(1, shadowOf(manager).size());
		android.app.Notification second = shadowOf(manager).getNotification(7);
		// A new Notification object is built for each fire, even though the id stays the same.
		assertNotSame(first, second);
		assertEquals("Zweite", shadowOf(second).getContentText().toString());
		assertEquals("Pocketcards", shadowOf(second).getContentTitle().toString());
	}
}
