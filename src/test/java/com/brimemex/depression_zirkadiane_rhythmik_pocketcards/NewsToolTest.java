/*
 * Drives the news list and the "BB Apps" list against served news whose count and version each
 * test sets through bbNews(count, version). News show in pages of ten with a load-more row, and a
 * tap opens an item and marks it read. Refresh reloads only when the served version changes. The
 * shared list field is filled by openNews() and read by title(), so openNews() must run first.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.newstool.NewsDataBaseHandler;
import com.brimemex.newstool.NewsToolContentView;
import com.brimemex.newstool.NewsToolFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

public class NewsToolTest extends AppTest {

	/**
	 * Set by openNews() and read by title() and the wait conditions, so it always refers to the
	 * current screen's list.
	 */
	private ListView list;

	/**
	 * Waits until the list has an adapter with at least one row, because the news arrive after the
	 * screen is built.
	 */
	private void openNews() throws Exception {
		homeButton("News").performClick();
		idle();
		list = (ListView) screen().findViewById(R.id.listviewNewsTools);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/**
	 * Inflates a fresh row for the position and returns its title text, so it works for rows that
	 * are not on screen.
	 */
	private String title(int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtNewsTitle)).getText().toString();
	}

	@Test
	public void servedNewsShowAndATapOpensTheItemAsRead() throws Exception {
		start();
		openNews();
		assertTrue(fragment() instanceof NewsToolFragment);
		// 12 served, 10 shown and the load-more row
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("BB-Meldung 1", title(0));
		// Position 2 is the third item: titles count from 1, so it opens "BB-Meldung 3".
		list.performItemClick(null, 2, 2);
		idle();
		assertTrue(fragment() instanceof NewsToolContentView);
		assertNotNull(text(screen(), "BB-Meldung 3"));
		assertNotNull(text(screen(), "Text der Meldung 3."));
		// Opening one item raises the stored read count from 0 to 1.
		assertEquals(1, new NewsDataBaseHandler(Constants.context).getAllNewsReadCount());
		// Back: the list again, the item read
		activity.onBackPressed();
		idle();
		assertTrue(fragment() instanceof NewsToolFragment);
	}

	@Test
	public void loadMoreAddsTenAtATimeUntilAllShow() throws Exception {
		// 29 served items in version "1": pages of 10, 10 and then a remainder of 9.
		start(bbNews(29, "1"));
		openNews();
		// 10 shown and the load-more row, then 20 and the row, then all 29 without it (a remainder of 9)
		for (final int shown : new int[] { 10, 20, 29 }) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The expected row count is the news shown plus the load-more row while fewer
					// than 29 are shown: 11, 21, then 29.
					return list.getAdapter().getCount() == shown + (shown < 29 ? 1 : 0);
				}
			});
			// The last news row sits at index shown - 1, and its title carries the number shown,
			// for example "BB-Meldung 20".
			assertEquals("BB-Meldung " + shown, title(shown - 1));
			if (shown < 29) {
				// The load-more row is the row right after the last news item, at index shown.
				TextView loadMore = (TextView) list.getAdapter().getView(shown, null, list);
				assertEquals("Weitere News laden", loadMore.getText().toString());
				loadMore.performClick();
				// the list on show changes only on the UI thread, after the news are loaded
				Thread.sleep(300);
				// Right after the click the count is still shown + 1, and the next round's wait is
				// where the growth appears.
				assertEquals(shown + 1, list.getAdapter().getCount());
			}
		}
	}

	@Test
	public void withTabsAllNewsShowAndTheClientTabShowsClientNews() throws Exception {
		start();
		// The tab switch is written into the static config after start and before the list opens,
		// so the news screen reads it on creation.
		Constants.BehaviouralAppModuleExtraObject.getJSONObject("newsTool").put("enableTabs", true);
		openNews();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// With tabs enabled, all 12 served news show at once, with no load-more row.
				return list.getAdapter().getCount() == 12;
			}
		});
		text(screen(), "Client news").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title(0).equals("Praxis-Info 1");
			}
		});
		// The client tab holds three items, and the first one is "Praxis-Info 1".
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void refreshLoadsOnlyANewVersion() throws Exception {
		start();
		openNews();
		// Refreshing while the served version is unchanged loads nothing and reports through a
		// dialog fragment tagged "no-internet".
		screen().findViewById(R.id.imgNewsRefresh).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getSupportFragmentManager().findFragmentByTag("no-internet") != null;
			}
		});
		android.app.AlertDialog dialog = (android.app.AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("no-internet")).getDialog();
		assertEquals("Die News sind aktuell.", shadowOf(dialog).getMessage().toString());
		// a new version of the list is loaded
		serve(bbNews(5, "2"));
		screen().findViewById(R.id.imgNewsRefresh).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 5;
			}
		});
	}

	@Test
	public void offlineWithNothingStoredAsksToGoOnline() throws Exception {
		start();
		// Offline with no stored news, the same "no-internet" fragment shows the common connection
		// error message.
		offline();
		homeButton("News").performClick();
		idle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("no-internet")).getDialog();
		assertEquals(com.brimemex.appbehavior.CommonStringBehavior.getInstance().getInternetConnErrorMsg(), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void bbAppsLaunchOrOpenTheirMarketPage() throws Exception {
		start();
		openFromDropDown("BB Apps");
		final ExpandableListView apps = (ExpandableListView) screen().findViewById(R.id.expandblelistTools);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return apps.getExpandableListAdapter() != null;
			}
		});
		// Two groups, and the first child of group 0 is "BB News".
		assertEquals(2, apps.getExpandableListAdapter().getGroupCount());
		assertEquals("BB News", apps.getExpandableListAdapter().getChild(0, 0));
		apps.expandGroup(0);
		apps.expandGroup(1);
		// rows: group 0, its app, group 1, its two apps
		apps.performItemClick(null, 4, 4);
		assertEquals("market://details?id=com.example.dosis", shadowOf(activity).getNextStartedActivity().getDataString());
		// Position 1 is the single app of group 0, which leads to its own market page.
		apps.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.bbnews", shadowOf(activity).getNextStartedActivity().getDataString());
		// an installed app is launched
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = "com.example.dosis";
		// Installing the package and registering a launcher activity for it lets the launch intent
		// resolve. Without both, the click falls back to the market page.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.dosis");
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.example.dosis";
		info.activityInfo.name = "com.example.dosis.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
		apps.performItemClick(null, 4, 4);
		assertEquals("com.example.dosis", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}
}
