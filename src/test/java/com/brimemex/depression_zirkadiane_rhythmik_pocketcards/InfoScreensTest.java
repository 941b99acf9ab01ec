/*
 * Covers the web-based info screens (quick drug view, glossary, support page) and the how-to-use
 * screen with its user guide. The web screens are tested by feeding URLs straight into each
 * WebView's WebViewClient through link(). The tests then check the intents the activity starts,
 * the dialogs it opens or the JavaScript URL it loads back into the page. The user-guide tests
 * read the static JSON config in Constants and call UserGuideBehaviour.reset() before and after,
 * so that the singleton picks up the config and leaves no state for later tests.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.brimemex.extra.drug_view.QuickDrugView;
import com.brimemex.extra.glossar.GlossarFragment;
import com.brimemex.extra.liefere.LiefereFragment;
import com.brimemex.home_screen_pharma.PharmaHomeViewFragment;
import com.brimemex.infoview.how_to_use.user_guide_tutorial.UserGuideBehaviour;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.TimeUnit;

public class InfoScreensTest extends AppTest {

	/**
	 * Looks the WebView up on the current screen each time, because every screen change brings a
	 * new view tree.
	 */
	private WebView webView(int id) {
		return (WebView) screen().findViewById(id);
	}

	/**
	 * Calls the page's WebViewClient directly, as a tap on a link would. A true result means the
	 * client handled the URL itself instead of letting the WebView load it.
	 */
	private boolean link(WebView webView, String url) {
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void quickDrugViewLoadsItsPageAndOpensWebLinks() throws Exception {
		start();
		homeButton("Arzneimittel").performClick();
		idle();
		assertTrue(fragment() instanceof QuickDrugView);
		WebView page = webView(R.id.webViewImprint);
		// The page is not rendered, so the URL the fragment asked to load is the only proof of
		// which page it chose.
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/quick_drug_view/quick_drug.html", url);
		assertTrue(assetExists(url));
		// The client keeps web links out of the WebView and hands them on as ACTION_VIEW with the
		// same URL.
		assertTrue(link(page, "https://example.org/arzneimittel"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/arzneimittel", view.getDataString());
		// A mailto link becomes a text/plain mail intent whose recipient sits in a one-element
		// EXTRA_EMAIL array.
		link(page, "mailto:info@example.org");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { "info@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("text/plain", mail.getType());
		// Back returns to the home screen
		activity.onBackPressed();
		idle();
		// Back pops the info screen and returns to the home fragment, PharmaHomeViewFragment.
		assertTrue(fragment() instanceof PharmaHomeViewFragment);
	}

	@Test
	public void glossaryLetterShowsTheOverlayAndScrollsThePage() throws Exception {
		start();
		openFromDropDown("Glossar");
		assertTrue(fragment() instanceof GlossarFragment);
		WebView page = webView(R.id.webViewImprint);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/glossar/glossar.html", url);
		// The asset is read from the source tree to prove the page defines scrollTop(letter), the
		// function the index calls.
		assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/assets/html/glossar/glossar.html").toPath()), "UTF-8")
				.contains("function scrollTop(letter)"));
		ListView index = (ListView) screen().findViewById(R.id.listSelectGlosser);
		assertEquals(View.VISIBLE, index.getVisibility());
		// One index row per letter A to Z, so position 3 is D.
		assertEquals(26, index.getAdapter().getCount());
		index.performItemClick(null, 3, 3);
		// Picking a letter loads a javascript: URL that calls scrollTop with that letter in
		// quotes.
		assertEquals("javascript:scrollTop('D')", shadowOf(page).getLastLoadedUrl());
		java.util.List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// The letter overlay is added to the window manager itself, not to the screen, so it is
		// the last view in that list.
		android.widget.TextView overlay = (android.widget.TextView) windows.get(windows.size() - 1);
		assertEquals("D", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// After 500 ms the overlay is hidden but still attached to the window manager, and only
		// leaving the screen removes it.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		// leaving the glossary takes the overlay from the window manager
		activity.onBackPressed();
		idle();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews().contains(overlay));
	}

	@Test
	public void supportPageHandlesMailPhoneWordsAndWebLinks() throws Exception {
		start();
		openFromDropDown("Support");
		assertTrue(fragment() instanceof LiefereFragment);
		WebView page = webView(R.id.supportview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/extra/Liefere/liefere.html", url);
		assertTrue(assetExists(url));

		// Parts are split on "##": address, subject and body in that order, and they end up in
		// EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_TEXT.
		link(page, "mailto:support@example.org##Frage##Guten Tag");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Frage", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Guten Tag", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertEquals("text/plain", mail.getType());

		// no SIM: the message, no call
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM absent the tel link opens an alert and starts no activity, which the null
		// check below confirms.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		link(page, "tel:0123456789");
		idle();
		assertEquals("Please insert valid sim and try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// With a ready SIM the same link becomes ACTION_DIAL carrying the unchanged tel URI.
		link(page, "tel:0123456789");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0123456789", dial.getDataString());

		// This bare keyword is not a URL, yet the client opens the words dialog fragment tagged
		// "Word to recall" with four entries.
		link(page, "WordToRecall");
		idle();
		WordToRecallDialogFragment words = (WordToRecallDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Word to recall");
		assertEquals(4, ((android.app.AlertDialog) words.getDialog()).getListView().getAdapter().getCount());

		link(page, "https://example.org/support");
		assertEquals("https://example.org/support", shadowOf(activity).getNextStartedActivity().getDataString());
		// "tel" inside a web address is no phone number
		link(page, "https://example.org/hotel");
		assertEquals("https://example.org/hotel", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void howToUseShowsTheGuideOrPlaysTheVideoAndKeepsTheFlag() throws Exception {
		start();
		homeButton("Anleitung").performClick();
		idle();
		GridView grid = (GridView) screen().findViewById(R.id.howToUseGrid);
		// The grid has two entries: position 0 is the guide ("Bedienungsanleitung") and position 1
		// the video.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Bedienungsanleitung", ((android.widget.TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtGridItem)).getText().toString());

		// Position 1 starts the video viewer and sets the displayed flag checked below.
		grid.performItemClick(null, 1, 1);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// handed on through the app's provider, with the right to read it
		assertTrue(video.getDataString().startsWith("content://" + FileContentProvider.AUTHORITY + "/"));
		assertTrue((video.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The bytes read back through the content URI must equal the bundled video asset byte for
		// byte.
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File("src/main/assets/video/user_guide.mp4").toPath()), readUri(video.getData())));
		assertTrue(AppInfoManager.getInstance(activity).isUserGuideHasBeenDisplayed());

		// Opening the guide at position 0 shows the guide dialog and leaves the flag false, which
		// is the reverse of the video.
		grid.performItemClick(null, 0, 0);
		idle();
		assertFalse(AppInfoManager.getInstance(activity).isUserGuideHasBeenDisplayed());
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		assertNotNull(text(guide.getWindow().getDecorView(), "Mehr erfahren"));
		android.widget.TextView done = text(guide.getWindow().getDecorView(), "Fertig");
		// The "Fertig" label carries a fixed ARGB colour, and clicking it closes the guide dialog.
		assertEquals(0xFFFFEB3B, done.getCurrentTextColor());
		done.performClick();
		assertFalse(guide.isShowing());
		// the flag is kept across starts
		start();
		// The flag read after a fresh start is still false, so AppInfoManager keeps it beyond the
		// activity.
		assertFalse(AppInfoManager.getInstance(activity).isUserGuideHasBeenDisplayed());
	}

	@Test
	public void userGuideReadsMultiOrSingleImages() throws Exception {
		start();
		// The guide config is a live JSON object in Constants, so the put below changes what the
		// next instance reads.
		JSONObject guide = Constants.BehaviouralAppModuleUserGuideObject.getJSONObject("guideView");
		// reset() drops the singleton so getInstance() builds a new one from the current config.
		UserGuideBehaviour.reset();
		UserGuideBehaviour.getInstance();
		// In multi-image mode the list holds three images, starting with guide_1.png.
		assertEquals(3, UserGuideBehaviour.getMultiImageUserGuideList().size());
		assertEquals("guide_1.png", UserGuideBehaviour.getMultiImageUserGuideList().get(0));
		guide.getJSONObject("UserGuideType").put("SingleImageUserGuide", true);
		UserGuideBehaviour.reset();
		assertTrue(UserGuideBehaviour.getInstance().isSingleImageUserGuide());
		// With SingleImageUserGuide set, the same list holds one entry, the single image.
		assertEquals(1, UserGuideBehaviour.getMultiImageUserGuideList().size());
		assertEquals("guide_single.png", UserGuideBehaviour.getMultiImageUserGuideList().get(0));
		// The final reset keeps the changed single-image config from reaching another test through
		// the singleton.
		UserGuideBehaviour.reset();
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void userGuideHeaderDropsHomeAndBackInTabletMode() throws Exception {
		start();
		UserGuideBehaviour.reset();
		assertFalse(UserGuideBehaviour.getInstance().hasHomeButton());
		assertFalse(UserGuideBehaviour.getInstance().hasBackButton());
		UserGuideBehaviour.reset();
	}
}
