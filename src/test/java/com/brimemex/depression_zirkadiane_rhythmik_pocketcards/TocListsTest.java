/*
 * Tests the table-of-contents lists of the FAQ and Fachinfo screens against the served data. Each
 * test calls start(), opens a list from its home button, and then waits for a known row count or
 * first row, because a list arrives some time after the click. Rows are read by binding adapter
 * views directly, and taps go through performItemClick. The list field is state shared by every
 * helper, so openList, switchBeforeTheAnswer or a direct findViewById must set it first. Offline
 * cases go through offline(), and the one test that goes back online restores the saved network
 * info by hand.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.fach_info_toc.FachInfoTocView;
import com.brimemex.faq_toc.FAQTocBehavior;
import com.brimemex.faq_toc.FAQTocView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class TocListsTest extends AppTest {

	/**
	 * Read by the waiting and row helpers without a null check, so it must point at the list of
	 * the current screen.
	 */
	private ListView list;

	/**
	 * idle() lets the fragment reach the screen before findViewById runs. The wait then needs
	 * exactly rows entries, so a list that settles at another count never satisfies it.
	 */
	private void openList(String button, final int listId, final int rows) throws Exception {
		homeButton(button).performClick();
		idle();
		list = (ListView) screen().findViewById(listId);
		waitForRows(rows);
	}

	private void waitForRows(final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the first list is bound, so the count is read only
				// once the adapter exists.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private String row(int position) {
		// A null convertView makes each call inflate a fresh row, whose label text is read;
		// position must be below the adapter's count.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textLabelIndexList)).getText().toString();
	}

	/**
	 * The last entry of the header bar with this title.
	 */
	private View expandCollapseButton(String title) {
		// The title's text view and the button sit in the same bar, so the bar is found as the
		// title's parent.
		android.view.ViewGroup bar = (android.view.ViewGroup) text(screen(), title).getParent();
		return bar.getChildAt(bar.getChildCount() - 1);
	}

	/**
	 * The left padding of this row, bound into the given row view; the label's, or the row's.
	 */
	private int indent(int position, View row, boolean label) {
		// A row view already bound elsewhere is passed as convertView. The tests use this to check
		// that rebinding sets the padding anew rather than keeping the old value.
		row = list.getAdapter().getView(position, row, list);
		return label ? row.findViewById(R.id.textLabelIndexList).getPaddingLeft() : row.getPaddingLeft();
	}

	private SwipeRefreshLayout swipe() {
		return (SwipeRefreshLayout) screen().findViewById(R.id.swipe_refresh_list);
	}

	/**
	 * The user pulls the list down.
	 */
	private void pull() {
		// setRefreshing(true) only shows the spinner and never calls the listener. So the private
		// mListener is read by reflection and its onRefresh is called, as a real pull would do.
		swipe().setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe(), "mListener")).onRefresh();
		idle();
	}

	private void waitForFirstRow(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && row(0).equals(text);
			}
		});
	}

	private void tapRow(int position) {
		// No view is passed, and the position also serves as the row id. A tap on a branch toggles
		// it, so two taps on row 0 close it again.
		list.performItemClick(null, position, position);
	}

	@Test
	public void faqShowsTheServedListAndOpensItsBranches() throws Exception {
		start();
		openList("FAQ", R.id.listFAQ, 2);
		assertTrue(fragment() instanceof FAQTocView);
		assertEquals("Bakterien", row(0));
		assertEquals("Viren", row(1));
		tapRow(0);
		// Bakterien has two children, so opening it brings the list from 2 rows to 4.
		assertEquals(4, list.getAdapter().getCount());
		// a leaf shows its question
		assertEquals("Wann wird gegen Pneumokokken geimpft?", row(1));
		// a row bound again keeps its indent, and a branch bound to a leaf's row loses the leaf's
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(row.getPaddingLeft(), indent(1, row, false));
		assertEquals(indent(0, null, false), indent(0, row, false));
		// Closes Bakterien again, back to the two branches.
		tapRow(0);
		assertEquals(2, list.getAdapter().getCount());
		// the list was stored in the tab's file
		assertTrue(new java.io.File(com.brimemex.appbehavior.Constants.getFAQsPathogenJsonFilePath()).isFile());
		// a leaf (code 60) opens its answer page
		tapRow(0);
		// Once Bakterien is reopened, position 2 is its second child.
		tapRow(2);
		idle();
		assertOpened("file:///android_asset/html/guidelines/3/faq_p12.html");
	}

	private void assertOpened(String url) {
		// The pager can hold several pages, so the page shown is found by its tag, which is the
		// content node the navigation bar holds. The URL must also name an existing asset.
		assertTrue(fragment() instanceof com.brimemex.new_content_view.ContentView);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen().findViewById(R.id.viewpagerWebview);
		Object shown = ((com.brimemex.content_view.NavigationBar) screen().findViewById(R.id.navBar)).getContentNode();
		android.webkit.WebView page = (android.webkit.WebView) pager.findViewWithTag(shown);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertTrue(assetExists(url));
	}

	@Test
	public void expandCollapseButtonOpensAndClosesAllBranches() throws Exception {
		start();
		openList("FAQ", R.id.listFAQ, 2);
		View expandCollapse = expandCollapseButton("FAQ");
		expandCollapse.performClick();
		// With every branch open there are 5 rows: the 2 branches, 2 children under Bakterien and
		// 1 under Viren.
		assertEquals(5, list.getAdapter().getCount());
		expandCollapse.performClick();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void fachInfoTabsSwitchListsAndTheTradeNameTabHidesTheExpandButton() throws Exception {
		start();
		openList("Fachinfo", R.id.listFachInfo, 2);
		assertTrue(fragment() instanceof FachInfoTocView);
		assertEquals("A", row(0));
		View expandCollapse = expandCollapseButton("Fachinfo");
		// On the first Fachinfo tab the button is INVISIBLE rather than GONE, so it keeps its
		// place in the bar.
		assertEquals(View.INVISIBLE, expandCollapse.getVisibility());
		text(screen(), "Erreger").performClick();
		// The tab switch loads another list, so the wait is for its first row instead of a count.
		waitForFirstRow("Pneumokokken");
		assertEquals(View.VISIBLE, expandCollapse.getVisibility());
		// rows of both levels bound in turn keep the indent of their level
		tapRow(0);
		View row = list.getAdapter().getView(1, null, list);
		// The same row view is bound to level 0 and then to level 1. A label padding left over
		// from the previous binding would fail one of the assertions.
		int second = indent(1, row, true);
		assertEquals(0, indent(0, row, true));
		assertEquals(second, indent(1, row, true));
		assertTrue(second > 0);
		tapRow(0);
		// the selected tab again: nothing is fetched
		text(screen(), "Erreger").performClick();
		// The count is read without idle() or waiting, so it shows that the click changed nothing
		// right away.
		assertEquals(2, list.getAdapter().getCount());
		// a leaf (code 61) opens its product page
		tapRow(0);
		tapRow(1);
		idle();
		assertOpened("file:///android_asset/html/guidelines/2/alphavax.html");
	}

	@Test
	public void offlineOrUnreachableShowsTheConnectionMessage() throws Exception {
		start(false);
		homeButton("FAQ").performClick();
		// CustomDialog instances are skipped, so only a plain AlertDialog matches, and its message
		// must be the shared connection error text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && !(dialog instanceof com.brimemex.dialog.CustomDialog);
			}
		});
		assertEquals(com.brimemex.appbehavior.CommonStringBehavior.getInstance().getInternetConnErrorMsg(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Fach info: the failure stops the spinner
		homeButtonAfterBack("Fachinfo");
		// The Fachinfo failure also ends in a dialog, and once the dialog shows, the spinner must
		// be off.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		assertFalse(swipe().isRefreshing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// offline: the message at once, and nothing is fetched
		offline();
		homeButtonAfterBack("Fachinfo");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(((ListView) screen().findViewById(R.id.listFachInfo)).getAdapter());
	}

	@Test
	public void anAnswerForTheTabLeftGoesToItsOwnFile() throws Exception {
		start();
		switchBeforeTheAnswer("FAQ", R.id.listFAQ, "Allgemein", Constants.getFAQsPathogenJsonFilePath(), "Impfabstände");
		activity.onBackPressed();
		idle();
		// Between the two screens, back returns to the home screen so the Fachinfo button can be
		// clicked.
		switchBeforeTheAnswer("Fachinfo", R.id.listFachInfo, "Erreger", Constants.getTradeNameFachInfoJsonFilePath(), "Pneumokokken");
	}

	/**
	 * Switches tab before the first tab's list is handled. The test waits until the first tab's
	 * file exists, then checks that the list shows the new tab and that the file does not hold the
	 * new tab's first row.
	 */
	private void switchBeforeTheAnswer(String button, int listId, String tab, final String firstFile, String firstRowOfTab) throws Exception {
		homeButton(button).performClick();
		// the screen without the looper, so that no answer arrives before the tab is switched
		activity.getSupportFragmentManager().executePendingTransactions();
		list = (ListView) screen().findViewById(listId);
		text(screen(), tab).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(firstFile).isFile();
			}
		});
		waitForFirstRow(firstRowOfTab);
		// The pause and idle() give the first tab's late answer time to arrive. If that answer
		// were bound to the list, row 0 would change before the assertion.
		Thread.sleep(200);
		idle();
		assertEquals(firstRowOfTab, row(0));
		assertFalse(new String(Files.readAllBytes(new File(firstFile).toPath()), "UTF-8").contains(firstRowOfTab));
	}

	@Test
	public void offlineATabShowsItsStoredListOrNoneAndAPullStops() throws Exception {
		start();
		// The active network info is kept before going offline, so it can be restored later with
		// setActiveNetworkInfo.
		NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		openList("Fachinfo", R.id.listFachInfo, 2);
		offline();
		text(screen(), "Erreger").performClick();
		idle();
		// the pathogen list was never stored
		assertNull(list.getAdapter());
		pull();
		// A pull while offline must stop the spinner again. It leaves a dialog, which is dismissed
		// before going back online.
		assertFalse(swipe().isRefreshing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
		activity.onBackPressed();
		idle();
		openList("FAQ", R.id.listFAQ, 2);
		text(screen(), "Allgemein").performClick();
		waitForFirstRow("Impfabstände");
		offline();
		// The FAQ screen opens on the pathogen tab and stored it. So offline, this tab shows the
		// stored list with Bakterien first and still shows the connection message.
		text(screen(), "Erreger").performClick();
		idle();
		assertEquals("Bakterien", row(0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		pull();
		assertFalse(swipe().isRefreshing());
	}

	/**
	 * Back returns to the home screen, and idle() after each step lets the fragment transaction
	 * finish before the next lookup.
	 */
	private void homeButtonAfterBack(String title) {
		activity.onBackPressed();
		idle();
		homeButton(title).performClick();
		idle();
	}

	@Test
	public void backRestoresTheTabAndTheOpenBranch() throws Exception {
		start();
		openList("FAQ", R.id.listFAQ, 2);
		text(screen(), "Allgemein").performClick();
		waitForFirstRow("Impfabstände");
		tapRow(0);
		assertEquals(3, list.getAdapter().getCount());
		// Leaves the FAQ screen for the item "151", so that the back press has to rebuild the FAQ
		// screen.
		activity.homeItemClicked("", "151", "");
		idle();
		activity.onBackPressed();
		idle();
		assertTrue(fragment() instanceof FAQTocView);
		// The rebuilt screen has a new list view, so the field is looked up again before the wait.
		list = (ListView) screen().findViewById(R.id.listFAQ);
		waitForRows(3);
		assertEquals("Impfabstände", row(0));
		// The general tab is still selected in the FAQTocBehavior singleton, and the node at
		// position 1 is not expanded.
		assertEquals(FAQTocView.LIST_TYPE_GENERAL, FAQTocBehavior.getInstance().getTabBehavior().getSelection());
		assertFalse(((FAQTocBehavior.FAQNode) list.getAdapter().getItem(1)).isExpanded());
	}
}
