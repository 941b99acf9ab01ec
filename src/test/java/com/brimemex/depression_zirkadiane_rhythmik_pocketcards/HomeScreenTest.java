/*
 * Exercises the configured home screen: its row and column layout, taps on buttons, the "Mehr"
 * drop-down, the news badge and the sponsor overlay. The badge tests store three local news items,
 * two of them read, through NewsDataBaseHandler. They then rebuild the home screen so that it
 * recounts. The sponsor test drives time with the main looper and reads the open state kept in the
 * static Constants.homeSponsorOpenState.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimemex.ad_slider.OverlaySponsorView;
import com.brimemex.appbehavior.Constants;
import com.brimemex.newstool.NewsDataBaseHandler;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

public class HomeScreenTest extends AppTest {

	@Test
	public void startShowsTheConfiguredHomeScreen() throws Exception {
		start();
		// llHome holds one LinearLayout per row: four rows, with two buttons in the first and
		// three in the last.
		LinearLayout rows = (LinearLayout) screen().findViewById(R.id.llHome);
		assertEquals(4, rows.getChildCount());
		assertEquals(2, ((LinearLayout) rows.getChildAt(0)).getChildCount());
		assertEquals(3, ((LinearLayout) rows.getChildAt(3)).getChildCount());
		// text() must find a view with each title somewhere under the screen, and a null result
		// fails with the title as its message.
		for (String title : new String[] { "Pocketcards", "FAQ", "Fachinfo", "News", "Mehr", "Leitlinie" })
			assertNotNull(title, text(screen(), title));
		// the column weights of the second row: 2 and 1
		assertEquals(2f, ((LinearLayout.LayoutParams) ((LinearLayout) rows.getChildAt(1)).getChildAt(0).getLayoutParams()).weight, 0);
		// a tap reaches the host, which opens the target's screen
		homeButton("Anleitung").performClick();
		idle();
		assertTrue(fragment() instanceof com.brimemex.infoview.how_to_use.HowToUseFragment);
	}

	@Test
	public void dropDownListsItsItemsUnderTheButton() throws Exception {
		start();
		homeButton("Mehr").performClick();
		// The drop-down is a PopupWindow, so it is read from the application shadow and not from
		// the view tree.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		assertEquals(6, list.getAdapter().getCount());
		// Passing a null convertView makes the adapter inflate a fresh row, and index 1 is the
		// second entry, "Support".
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textTitle);
		assertEquals("Support", row.getText().toString());
	}

	@Test
	public void newsBadgeShowsTheServerCountLessTheReadNews() throws Exception {
		start();
		// The local store is filled after start, so only the rebuilt home screens below see the
		// two read items.
		storeNewsTwoRead();
		// the stand-in counts the 12 BB news that it serves, 2 of them are read
		assertEquals("10", badgeOfANewHomeScreen());
		// it serves 15: the badge follows
		start(bbNews(15, "1"));
		// Served count minus read count: 15 - 2 = 13, just as 12 - 2 gave 10 before.
		assertEquals("13", badgeOfANewHomeScreen());
	}

	@Test
	public void newsBadgeFallsBackToTheLocalUnreadCount() throws Exception {
		// start(false) gives no server count, so the badge becomes the local unread count: 3
		// stored - 2 read = 1.
		start(false);
		storeNewsTwoRead();
		assertEquals("1", badgeOfANewHomeScreen());
	}

	/**
	 * Adds three items and marks n1 and n2 read, which leaves n3 as the only unread one.
	 */
	private void storeNewsTwoRead() {
		NewsDataBaseHandler news = new NewsDataBaseHandler(Constants.context);
		for (String id : new String[] { "n1", "n2", "n3" })
			news.addNewsToolNewsItem(null, id, "0", "01.12.2026", "Eins", "Text", "0", "", "", false);
		news.updateNewsReadStatus("n1", 0, true);
		news.updateNewsReadStatus("n2", 0, true);
	}

	private String badgeOfANewHomeScreen() throws Exception {
		// Loading fragment 0 again builds a new home screen, which is what makes the badge recount
		// against the current store.
		activity.onLoadFragment(0);
		final TextView badge = (TextView) screen().findViewWithTag("news");
		// The text is read only once the badge is shown, so it is the count the screen settled on
		// and not an initial blank.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.isShown();
			}
		});
		return badge.getText().toString();
	}

	@Test
	public void sponsorOpensAfterItsDurationAndRemembersTheClose() throws Exception {
		// The open state is static and outlives a test, so it is set to 0 before start to make the
		// sponsor open on its own.
		Constants.homeSponsorOpenState = 0;
		start();
		OverlaySponsorView sponsor = (OverlaySponsorView) screen().findViewById(R.id.ovrelayPharmaSponsor);
		// the sponsor image (under the arrow) shows only while open
		assertEquals(android.view.View.GONE, sponsor.getChildAt(1).getVisibility());
		// Three seconds on the main looper covers the sponsor's open delay, after which the state
		// reads 100.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(android.view.View.VISIBLE, sponsor.getChildAt(1).getVisibility());
		assertEquals(100, Constants.homeSponsorOpenState);
		sponsor.getChildAt(0).performClick();
		// Clicking the arrow (child 0) closes the sponsor and moves the state from 100 to 101.
		assertEquals(101, Constants.homeSponsorOpenState);
		// closed by the user: the next home screen does not open it by itself
		activity.onLoadFragment(0);
		// The new home screen has new views, so the sponsor must be found again before its image
		// is checked.
		sponsor = (OverlaySponsorView) screen().findViewById(R.id.ovrelayPharmaSponsor);
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(android.view.View.GONE, sponsor.getChildAt(1).getVisibility());
	}
}
