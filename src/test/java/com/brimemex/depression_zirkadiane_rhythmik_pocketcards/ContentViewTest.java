/*
 * Tests the guideline content view through the activity. It covers paging with the bottom bar,
 * Back across screens and activity recreation, and each kind of in-page link: popup, calendar and
 * abbreviation texts, phone, mail, web, call, word-to-recall, guideline, reference, interactive
 * and literature links. It also covers the classic view's bar and single pages. Each test starts
 * the app against StubWebService data and drives taps and links, running the main looper after
 * each step so that posted work completes before the assertions.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimemex.content_view.ContentNode;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.new_content_view.ContentView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContentViewTest extends AppTest {

	@Test
	public void pagesOpenPageByPageAndBackRestoresThePageAndItsBar() throws Exception {
		openGuideline();
		// The sample guideline has five pages in the pager.
		assertEquals(5, pager().getAdapter().getCount());
		String url = shadowOf(page()).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/guidelines/1/einleitung.html", url);
		assertTrue(assetExists(url));
		assertNotNull(text(bar(), "Grundlagen"));
		// Button 5 moves to the next page, so the pager goes from 0 to 1.
		tapBar(5);
		assertEquals(1, pager().getCurrentItem());
		assertEquals("gl1_definitionen.html", currentPage());
		// the top bar shows the guideline's title on every page
		assertNotNull(text(screen().findViewById(R.id.navigation_bar), "Beispielleitlinie"));
		assertTrue(assetExists(shadowOf(page()).getLastLoadedUrl()));
		// Button 0 moves one page back.
		tapBar(0);
		assertEquals(0, pager().getCurrentItem());
		tapBar(5);
		tapBar(5);
		assertEquals("medikamente.html", currentPage());
		assertNotNull(text(bar(), "Therapie"));
		// another screen, then Back: the same page under the same bars
		activity.homeItemClicked("", "151", "");
		idle();
		activity.onBackPressed();
		idle();
		assertTrue(fragment() instanceof ContentView);
		// Index 2 is the page reached by the two "next" taps from page 0.
		assertEquals(2, pager().getCurrentItem());
		assertEquals("medikamente.html", currentPage());
		assertEquals(View.VISIBLE, screen().findViewById(R.id.navigation_bar).getVisibility());
		assertEquals(View.VISIBLE, bar().getVisibility());
		// re-created (a rotation), the app still goes back home
		controller.recreate();
		activity = controller.get();
		idle();
		activity.onBackPressed();
		idle();
		assertTrue(fragment() instanceof com.brimemex.home_screen_pharma.PharmaHomeViewFragment);
	}

	private android.app.AlertDialog dialogOf(String tag) {
		idle();
		// Runs the looper first so the dialog fragment's transaction has completed before it is
		// looked up by tag.
		return (android.app.AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	public void popupCalendarAndAbbreviationLinksShowTheirText() throws Exception {
		openGuideline();
		link("popup_Hinweis%20zur%20Dosierung");
		idle();
		assertEquals("Hinweis zur Dosierung", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		PopupWindow toast = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// A calendar link shows its text in a popup window whose content is a TextView.
		link("calenderAlert_Kontrolle%20nach%20vier%20Wochen");
		toast = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(toast.isShowing());
		assertEquals("Kontrolle nach vier Wochen", ((TextView) toast.getContentView()).getText().toString());
		link("abbr_KHK");
		assertEquals("Koronare Herzkrankheit", ((TextView) toast.getContentView()).getText().toString());
	}

	@Test
	public void phoneMailAndWebLinksStartTheirApps() throws Exception {
		openGuideline();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM must be ready for tel: links to start an activity.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		link("tel:0123456789");
		assertEquals("tel:0123456789", shadowOf(activity).getNextStartedActivity().getDataString());

		// The parts of a mailto link are separated by "##": the address, the subject and the body
		// text.
		link("mailto:redaktion@example.org##Leitlinie##Frage zur Seite");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { "redaktion@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Leitlinie", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Frage zur Seite", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertEquals("text/plain", mail.getType());

		link("http://www.example.org/leitlinie");
		// A web link first asks in the dialog tagged "externalLink1"; the browser starts only
		// after the positive button is tapped.
		android.app.AlertDialog ask = dialogOf("externalLink1");
		assertEquals("Dieser Link öffnet eine Seite außerhalb der App. Fortfahren?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://www.example.org/leitlinie", shadowOf(activity).getNextStartedActivity().getDataString());
		link("https://example.org/leitlinie");
		dialogOf("externalLink1").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("https://example.org/leitlinie", shadowOf(activity).getNextStartedActivity().getDataString());
		// this guideline has no PDF: nothing opens
		link("open_pdf");
		// No activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With a GSM phone type, call_ links ask in the dialog tagged "externalLink" and then
		// start ACTION_CALL.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		link("call_0123456789");
		dialogOf("externalLink").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0123456789", call.getDataString());

		link("wordToRecall_merken");
		idle();
		// A wordToRecall_ link opens the fragment tagged "Word to recall".
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Word to recall"));

		// offline: the connection message instead of the question
		offline();
		link("http://www.example.org/andere");
		// idle() lets the connection message be shown before it is checked.
		idle();
		assertEquals(com.brimemex.appbehavior.CommonStringBehavior.getInstance().getInternetConnErrorMsg(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void guidelineReferenceCmsAndInteractiveLinksTurnToTheirPage() throws Exception {
		openGuideline();
		// The "guideline_" and "ref_" prefixes and a bare page name each move the pager to the
		// named page.
		link("guideline_medikamente.html");
		idle();
		assertEquals("medikamente.html", currentPage());
		link("ref_kontrolle.html");
		idle();
		assertEquals("kontrolle.html", currentPage());
		link("gl1_definitionen.html");
		idle();
		assertEquals("gl1_definitionen.html", currentPage());
		// left and opened again, the linked page keeps the guideline's title
		activity.homeItemClicked("", "151", "");
		idle();
		activity.onBackPressed();
		idle();
		assertNotNull(text(screen().findViewById(R.id.navigation_bar), "Beispielleitlinie"));
		// Back goes through the pages the links left
		activity.onBackPressed();
		idle();
		assertEquals("kontrolle.html", currentPage());
		link("interactive_dosis.html");
		idle();
		assertEquals("interactive_dosis.html", currentPage());
		// An interactive page is shown on its own in the pager.
		assertEquals(1, pager().getAdapter().getCount());
	}

	@Test
	public void literatureReferenceOpensTheLiteratureAndJumpsToTheEntry() throws Exception {
		openGuideline();
		// A bare number is a literature reference and opens literatur.html.
		link("12");
		idle();
		assertEquals("literatur.html", currentPage());
		final WebView literature = page();
		// onPageFinished is called by hand because Robolectric's WebView does not load pages.
		shadowOf(literature).getWebViewClient().onPageFinished(literature, shadowOf(literature).getLastLoadedUrl());
		assertEquals(110, literature.getSettings().getTextZoom());
		// The jump to entry 12 is posted, so the main looper has to run until it appears as the
		// last loaded URL.
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "javascript:jump_literature_reference(12)".equals(shadowOf(literature).getLastLoadedUrl());
			}
		});
	}

	@Test
	public void classicViewHasAHomeButtonInsteadOfNotesAndBookmarks() throws Exception {
		start();
		// The extra arguments open kontrolle.html directly in the classic view.
		activity.homeItemClicked("", "155", "", "1", "kontrolle.html", "4");
		idle();
		assertEquals("kontrolle.html", currentPage());
		// Children 2 and 3, the note and bookmark buttons, are hidden in this view.
		assertEquals(View.GONE, bar().getChildAt(2).getVisibility());
		assertEquals(View.GONE, bar().getChildAt(3).getVisibility());
		// Button 4 is the home button, which returns to the home fragment.
		tapBar(4);
		assertTrue(fragment() instanceof com.brimemex.home_screen_pharma.PharmaHomeViewFragment);
		// a page that is not found shows nothing, and Back leaves it
		activity.onLoadFragment(61, "nicht_da", "2", 0);
		idle();
		activity.onBackPressed();
		idle();
		assertTrue(fragment() instanceof com.brimemex.home_screen_pharma.PharmaHomeViewFragment);
	}

	@Test
	public void aSinglePageOpensFromItsHomeButtonUnderTheButtonsTitle() throws Exception {
		start();
		homeButton("Info").performClick();
		idle();
		assertTrue(fragment() instanceof ContentView);
		String url = shadowOf(page()).getLastLoadedUrl();
		// A single page loads from the HTML folder on the device, not from the assets.
		assertEquals("file://" + com.brimemex.appbehavior.Constants.getHtmlFilePhysicalPath() + "/info.html", url);
		assertTrue(new java.io.File(android.net.Uri.parse(url).getPath()).isFile());
		assertNotNull(text(screen().findViewById(R.id.navigation_bar), "Info"));
		// a single page has no page bar
		assertEquals(View.GONE, bar().getVisibility());
	}
}
