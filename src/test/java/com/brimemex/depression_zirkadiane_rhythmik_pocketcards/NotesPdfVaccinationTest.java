/*
 * Tests notes and bookmarks on guideline pages, the PDF download on the "Ratgeber" page, and the
 * vaccination check that turns a result into a PDF or mail text. Downloads are followed through
 * their dialogs, the files written on disk and the intents or notifications that hand the file on
 * through FileContentProvider. The last test shows that offline none of this starts: only the
 * connection error message appears and no file is created.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.new_content_view.ContentView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class NotesPdfVaccinationTest extends AppTest {

	/**
	 * The note editor belongs to the current screen, so it is looked up again after each change or
	 * restart.
	 */
	private EditText noteEditor() {
		return (EditText) screen().findViewById(R.id.edittextNotes);
	}

	/**
	 * Reads the whole file as UTF-8, which is enough to check PDF headers and script text.
	 */
	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void aNoteIsSavedAndShownAgainAfterARestart() throws Exception {
		openGuideline();
		// Bar button 2 opens the note frame, and saving the note hides the frame again.
		tapBar(2);
		assertEquals(View.VISIBLE, screen().findViewById(R.id.llNoteFrameContentView).getVisibility());
		noteEditor().setText("Dosis prüfen");
		screen().findViewById(R.id.btnSaveNote).performClick();
		assertEquals(View.GONE, screen().findViewById(R.id.llNoteFrameContentView).getVisibility());
		// The bar icon's tag switches to the noted image once a note is stored.
		assertEquals("images/notes/noted.png", bar().getChildAt(2).getTag());
		controller.recreate();
		// recreate() builds a new activity, so the field must be taken from the controller again
		// before any further lookup.
		activity = controller.get();
		idle();
		tapBar(2);
		assertEquals("Dosis prüfen", noteEditor().getText().toString());
		// a blank note: asked first, then deleted
		noteEditor().setText(" ");
		screen().findViewById(R.id.btnSaveNote).performClick();
		idle();
		// The confirmation for a blank note is a dialog fragment tagged "tag2", and its positive
		// button deletes the note.
		AlertDialog ask = (AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag2")).getDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After the delete the icon tag returns to the empty note image.
		assertEquals("images/notes/note.png", bar().getChildAt(2).getTag());
	}

	@Test
	public void aBookmarkIsListedInTheFavouritesAndOpensItsPage() throws Exception {
		openGuideline();
		tapBar(5);
		tapBar(3);
		openFromHome("Favoriten");
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// After the two bar taps the favourites list holds exactly one entry, the "Definitionen"
		// page.
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtMainlabel);
		assertEquals("Definitionen", row.getText().toString());
		list.performItemClick(null, 0, 0);
		idle();
		assertTrue(fragment() instanceof ContentView);
		// Picking the entry opens a ContentView showing gl1_definitionen.html.
		assertEquals("gl1_definitionen.html", currentPage());
	}

	/**
	 * Goes back to the home screen first, because the home buttons exist only there.
	 */
	private void openFromHome(String button) {
		activity.onLoadFragment(0);
		idle();
		homeButton(button).performClick();
		idle();
	}

	@Test
	public void aPdfIsDownloadedAndHandedOnToOpen() throws Exception {
		start();
		openFromDropDown("Ratgeber");
		assertEquals("reisen.html", currentPage());
		// The open_pdf URL starts the download, and the dialog shown is the background-download
		// dialog.
		link("file:///android_asset/html/guidelines/4/open_pdf");
		idle();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof com.brimemex.dialog.BackgroundDownloadAllowerDialog);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// The dialog's message reaches 100% before it closes, and the finished file is then handed
		// to a viewer.
		assertEquals("100% Completed.", shadowOf((AlertDialog) progress).getMessage().toString());
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		File pdf = new File(Constants.getRatgeberPDFFilePath("r1"));
		// The content URI is the provider authority followed by the absolute path, which starts
		// with a slash.
		assertEquals("content://" + FileContentProvider.AUTHORITY + pdf.getAbsolutePath(), open.getDataString());
		assertTrue(read(pdf).startsWith("%PDF"));
		// the app hands the file on through its provider
		assertTrue(read(pdf).equals(new String(readUri(open.getData()), "UTF-8")));

		// in the background: announced once the file is written, and opened as above
		pdf.delete();
		shadowOf(page()).getWebViewClient().onPageFinished(page(), page().getUrl());
		link("file:///android_asset/html/guidelines/4/open_pdf");
		AlertDialog background = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button sends the download to the background, and the loop runs main-looper
		// tasks until the dialog has closed.
		background.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		while (background.isShowing())
			shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		final android.app.NotificationManager manager = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// No notification exists until the file is written, so an empty list here shows the
		// announcement comes later.
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(manager).getAllNotifications().isEmpty();
			}
		});
		assertTrue(pdf.isFile());
		// The notification's content intent carries the same provider URI and read-grant flag as a
		// direct open would.
		open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(FileContentProvider.uriFor(pdf.getAbsolutePath()), open.getData());
		assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// In the background case nothing is started directly: opening waits for a tap on the
		// notification.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aVaccinationResultBecomesAPdfOrAnEmailText() throws Exception {
		start();
		homeButton("Impfcheck").performClick();
		idle();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page() != null;
			}
		});
		File algorithms = new File(Constants.getHtmlFilePhysicalPath() + "/Interactives/array.js");
		// The page's data script is written to the app's own HTML path, and it starts with the
		// Tetanus entry.
		assertTrue(read(algorithms).startsWith("var text = [{\"vaccine\":\"Tetanus\""));
		String url = shadowOf(page()).getLastLoadedUrl();
		assertEquals("file://" + Constants.getHtmlFilePhysicalPath() + "/impfcheck.html", url);
		// The loaded URL points at a real file on disk, not at an asset.
		assertTrue(new File(Uri.parse(url).getPath()).isFile());

		// the page's script calls on a thread of its own
		final Object js = shadowOf(page()).getJavascriptInterface("JSInterface");
		// The interface method runs on its own thread, joined before idle(), so the dialog it
		// posts can then be shown.
		Thread script = new Thread(new Runnable() {
			public void run() {
				try {
					// The interface object's class is not typed here, so the method is found and
					// called by reflection.
					js.getClass().getMethod("saveVaccinationResult", String.class).invoke(js,
							"{\"items\": [{\"label\": \"Tetanus\", \"value\": \"Auffrischung fällig\"}]}");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		script.start();
		script.join();
		idle();
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		((EditText) find(choice.getWindow().getDecorView(), EditText.class)).setText("Erika Muster");

		text(choice.getWindow().getDecorView(), "Als E-Mail-Text senden").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place, so the getNextStartedActivity below still
				// consumes it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("Impfcheck-Ergebnis", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Erika Muster"));
		// Each result item appears in the mail text as "label: value".
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Tetanus: Auffrischung fällig"));

		text(choice.getWindow().getDecorView(), "Als PDF senden").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent send = shadowOf(activity).getNextStartedActivity();
		// The PDF is reached through the path of the EXTRA_STREAM URI and must begin with the PDF
		// header.
		File pdf = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(read(pdf).startsWith("%PDF"));
		text(choice.getWindow().getDecorView(), "Schließen").performClick();
		assertFalse(choice.isShowing());
	}

	/**
	 * Depth-first search in pre-order. It returns the first view of the given type, the view
	 * itself included, or null if there is none.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void offlineThePdfAndTheVaccinationCheckOnlySayThatTheyCannotConnect() throws Exception {
		start();
		offline();
		String message = com.brimemex.appbehavior.CommonStringBehavior.getInstance().getInternetConnErrorMsg();
		homeButton("Impfcheck").performClick();
		idle();
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// no send button in the top bar: back, home and the title only
		android.view.ViewGroup top = (android.view.ViewGroup) ((android.view.ViewGroup) screen().findViewById(R.id.navigation_bar)).getChildAt(0);
		assertEquals(3, top.getChildCount());
		assertNotNull(text(top, "Impfcheck"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		activity.onLoadFragment(0);
		idle();
		openFromDropDown("Ratgeber");
		link("file:///android_asset/html/guidelines/4/open_pdf");
		idle();
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Offline, the PDF link shows only the error and leaves no file behind.
		assertFalse(new File(Constants.getRatgeberPDFFilePath("r1")).exists());
	}
}
