/*
 * Base class for Robolectric tests of the whole app. It makes sure a StubWebService serves the
 * requested data folder, then runs MainActivity through its start-up lifecycle. Helpers run the
 * main looper, find visible texts, click home buttons and drop-down rows, and reach the content
 * view's pager, page and bar. The server outlives single tests: its stop action and served folder
 * sit in system properties, so a later test reuses or replaces it. Web-service answers arrive only
 * when the main looper runs, which is why idle() and waitFor() exist.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimemex.content_view.NavigationBar;
import com.brimemex.new_content_view.ContentView;
import com.brimemex.stubs.StubWebService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Starts the app as it starts itself, against the stand-in web service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Under this system property the running web service's stop action is kept, for all sandboxes. */
	private static final String WEB_SERVICE = "stub.webservice.stop";
	/** ... and the data folder that it serves. */
	private static final String SERVED = "stub.webservice.data";

	/**
	 * Set by start(); the controller is kept so that tests can recreate the activity.
	 */
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	protected MainActivity start() throws Exception {
		return start(true);
	}

	/**
	 * Without the web service, nothing answers at its configured address.
	 */
	protected MainActivity start(boolean withWebService) throws Exception {
		// The path is relative to the test's working directory.
		return start(withWebService ? new File("stubs/data") : null);
	}

	/**
	 * Starts the app with the web service serving this data folder (none: nothing answers).
	 */
	protected MainActivity start(File data) throws Exception {
		serve(data);
		// setup() takes the activity through create, start and resume. idle() then runs whatever
		// was posted to the main looper during start-up.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/**
	 * Has the web service serve this data folder, stopping one that serves another.
	 */
	protected static void serve(File data) throws Exception {
		// Read with getProperties().get because the stored value is a Runnable and not a String.
		Runnable stop = (Runnable) System.getProperties().get(WEB_SERVICE);
		// The folders are compared as text, and a null folder becomes "null", which never matches
		// a served folder. So serve(null) after serving "stubs/data" stops the running server and
		// leaves nothing answering.
		if (stop != null && !String.valueOf(data).equals(System.getProperty(SERVED))) {
			stop.run();
			System.getProperties().remove(WEB_SERVICE);
			stop = null;
		}
		// A new server starts only when none is running, so a server already serving the same
		// folder is reused.
		if (data != null && stop == null) {
			final StubWebService server = new StubWebService(18080, data).start();
			System.getProperties().put(WEB_SERVICE, new Runnable() {
				public void run() {
					server.stop();
				}
			});
			System.setProperty(SERVED, data.toString());
		}
	}

	/**
	 * A copy of the stand-in's data whose BB news list holds this many news, in this version.
	 */
	protected static File bbNews(int count, String version) throws Exception {
		// Copies the whole data tree into a new temporary folder, keeping the relative paths, so
		// the edits below do not touch the shared data.
		final Path from = Paths.get("stubs/data"), to = Files.createTempDirectory("data");
		for (Path file : Files.walk(from).toArray(Path[]::new))
			if (!Files.isDirectory(file)) {
				// Creates each file's target folder before copying the file.
				Files.createDirectories(to.resolve(from.relativize(file)).getParent());
				Files.copy(file, to.resolve(from.relativize(file)));
			}
		Path list = to.resolve("news/list/0.json");
		JSONObject news = new JSONObject(new String(Files.readAllBytes(list), "UTF-8")).put("version", version);
		JSONArray items = news.getJSONArray("items");
		// Trims from the end: with 5 news and a count of 2, the last three are removed.
		while (items.length() > count)
			items.remove(items.length() - 1);
		// Pads with generated news numbered from the next position: with 3 news and a count of 5,
		// "bb4" and "bb5" are added.
		for (int i = items.length() + 1; i <= count; i++)
			items.put(new JSONObject().put("id", "bb" + i).put("date", "01.12.2026").put("title", "BB-Meldung " + i).put("content", "<p>Text der Meldung " + i + ".</p>"));
		Files.write(list, news.toString().getBytes("UTF-8"));
		return to.toFile();
	}

	/**
	 * The device loses its network.
	 */
	protected void offline() {
		// With no active network, NetworkManager reports no connection.
		shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds (web service answers arrive on it).
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds, checking every 20 ms and running the main looper between
		// checks.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	protected static ArrayList<TextView> texts(View root) {
		ArrayList<TextView> found = new ArrayList<TextView>();
		// Only shown views count, so hidden texts are never matched. The tree is searched
		// depth-first in child order.
		if (root instanceof TextView && root.isShown())
			found.add((TextView) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(texts(((ViewGroup) root).getChildAt(i)));
		return found;
	}

	protected static TextView text(View root, String text) {
		// The first view whose trimmed text equals the given text exactly is returned.
		for (TextView view : texts(root))
			if (view.getText().toString().trim().equals(text))
				return view;
		return null;
	}

	/**
	 * The home button with this title (its image and title stand on the button's frame).
	 */
	protected View homeButton(String title) {
		// Throws NullPointerException when no visible text has this title.
		return (View) text(screen(), title).getParent().getParent();
	}

	/**
	 * Opens the row with this title from the drop-down of the home button "Mehr".
	 */
	protected void openFromDropDown(String title) {
		homeButton("Mehr").performClick();
		// Relies on the drop-down being the most recent popup window, with a ListView as its
		// content.
		android.widget.ListView list = (android.widget.ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Every row whose title matches is clicked, with i as both its position and its id.
			if (((TextView) row.findViewById(R.id.textTitle)).getText().toString().equals(title))
				list.performItemClick(row, i, i);
		}
		idle();
	}

	protected android.support.v4.app.Fragment fragment() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * The asset behind a file:///android_asset/ URL exists.
	 */
	protected static boolean assetExists(String url) {
		return new File("src/main/assets/" + url.substring("file:///android_asset/".length())).isFile();
	}

	/**
	 * What the app's content provider hands on under this URI.
	 */
	protected byte[] readUri(android.net.Uri uri) throws Exception {
		java.io.InputStream in = activity.getContentResolver().openInputStream(uri);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Reads one byte at a time until read() returns -1.
		for (int b; (b = in.read()) >= 0; )
			out.write(b);
		in.close();
		return out.toByteArray();
	}

	protected View screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	// The content view on show

	protected ViewPager pager() {
		return (ViewPager) screen().findViewById(R.id.viewpagerWebview);
	}

	/**
	 * The WebView of the page on show.
	 */
	protected WebView page() {
		// Finds the page whose tag is the bar's current content node.
		return (WebView) pager().findViewWithTag(bar().getContentNode());
	}

	protected String currentPage() {
		return ((NavigationBar) screen().findViewById(R.id.navBar)).getContentNode().getHtmlPage();
	}

	protected NavigationBar bar() {
		return (NavigationBar) screen().findViewById(R.id.navBar);
	}

	/**
	 * The bar's buttons: back 0, titles 1, note 2, bookmark 3, home 4, next 5.
	 */
	protected void tapBar(int button) {
		// Child indexes follow the order given above; idle() lets the screen change complete
		// before the test checks it.
		bar().getChildAt(button).performClick();
		idle();
	}

	protected ContentView openGuideline() throws Exception {
		start();
		homeButton("Leitlinie").performClick();
		idle();
		// The cast fails if the "Leitlinie" button opens some other fragment.
		return (ContentView) fragment();
	}

	protected boolean link(String url) {
		WebView page = page();
		return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.contains(":") ? url : "file:///android_asset/html/guidelines/1/" + url);
	}
}
