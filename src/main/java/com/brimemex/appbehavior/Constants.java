/*
 * Holds the app's global state as static fields: the parsed configuration, its module objects, the
 * hosting activity with its application context, and the news lists. init must run before anything
 * else, because nearly every method reads context, activity or appConfiguration. It loads the
 * configuration from the assets, picks out the home, extra and user-guide modules, and copies the
 * shipped pages and videos into the app's files folder. The other methods build asset paths, asset
 * file URLs and files-folder paths, convert dp to pixels, and show the shared OK dialog or the
 * soft keyboard.
 */
package com.brimemex.appbehavior;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.newstool.NewsToolProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's configuration (assets/config.json), read once at start, and the places where its
 * files live. Shipped files are asset paths (images) or file URLs (pages); files that the app
 * writes live under its own files folder.
 */
public class Constants {

	public static final String CONFIGURATION_FILE = "config.json";
	/**
	 * Prefix that turns an asset path into a URL that a web view can load; the page path getters
	 * build on it.
	 */
	public static final String ASSET_URL = "file:///android_asset/";
	private static final String ILAND_PAGES = "html/iland";
	public static final String VIDEOS = "video";
	public static final int INFO_SUPPORT_SCREEN = 114;
	public static final String LANGUAGE_NAME = "de";

	/**
	 * Set by init and null until then, like the module objects below.
	 */
	public static JSONObject appConfiguration;
	public static JSONObject BehaviourAppModuleHomeObject;
	public static JSONObject BehaviouralAppModuleExtraObject;
	public static JSONObject BehaviouralAppModuleUserGuideObject;

	public static Context context;
	public static boolean appFirstDialogStatus = true;
	public static int homeSponsorOpenState;

	/**
	 * Kept by init for the dialog, keyboard and bitmap holder helpers that take no activity.
	 */
	private static Activity activity;
	private static ArrayList<NewsToolProfile> allBBNewsNodes;
	private static ArrayList<NewsToolProfile> allClientNewsNodes;

	/**
	 * Reads the configuration into the module objects; the activity shows the app's dialogs.
	 */
	public static void init(Activity host) throws IOException, JSONException {
		activity = host;
		// The context is set first because readAsset and install read it.
		context = host.getApplicationContext();
		appConfiguration = new JSONObject(readAsset(CONFIGURATION_FILE));
		// getJSONObject throws JSONException when an entry is missing, so a configuration without
		// "modules", "home", "extra" or "userGuide" stops init.
		JSONObject modules = appConfiguration.getJSONObject("modules");
		BehaviourAppModuleHomeObject = modules.getJSONObject("home");
		BehaviouralAppModuleExtraObject = modules.getJSONObject("extra");
		BehaviouralAppModuleUserGuideObject = modules.getJSONObject("userGuide");
		// Runs after the configuration is read; an IOException while copying also ends init.
		installPages();
	}

	/**
	 * The text of a shipped file.
	 */
	public static String readAsset(String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies 8 KB chunks until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		in.close();
		// The whole file is held in memory and decoded as UTF-8.
		return out.toString("UTF-8");
	}

	/**
	 * Single (iland) pages are shown from the app's page folder, where they can read the files
	 * that the app writes beside them: the shipped ones are copied there once. So are the videos,
	 * which other apps play from the app's files (FileContentProvider).
	 */
	private static void installPages() throws IOException {
		File folder = new File(getHtmlFilePhysicalPath());
		// the folder of the data that the pages read (Interactives/array.js)
		new File(folder, "Interactives").mkdirs();
		install(ILAND_PAGES, folder);
		// Videos go to their own files/video folder, apart from the page folder.
		install(VIDEOS, new File(getFilesPath(VIDEOS)));
	}

	private static void install(String assets, File folder) throws IOException {
		folder.mkdirs();
		for (String page : context.getAssets().list(assets)) {
			File target = new File(folder, page);
			// Files already present are kept, so data written there survives later starts and only
			// new asset names are copied; a changed asset under an existing name is not copied
			// again.
			if (target.exists())
				continue;
			// list returns bare names, so the asset folder is joined back on to open each one.
			InputStream in = context.getAssets().open(assets + "/" + page);
			FileOutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			out.close();
			in.close();
		}
	}

	/**
	 * The abbreviations of a guideline ("abbreviations" of the configuration), each with its
	 * explanation; null when the guideline has none.
	 */
	public static HashMap<String, String> initAbbrList(String guidelineId) {
		// Needs the "abbreviations" object; a guideline absent from it returns null below.
		JSONObject list = appConfiguration.optJSONObject("abbreviations").optJSONObject(guidelineId);
		if (list == null)
			return null;
		HashMap<String, String> abbreviations = new HashMap<String, String>();
		// Every key maps to its value read as a string.
		for (Iterator<String> keys = list.keys(); keys.hasNext(); ) {
			String key = keys.next();
			abbreviations.put(key, list.optString(key));
		}
		return abbreviations;
	}

	public static ProgressDialog showProgressBar(Activity activity, Object title, String message) {
		return new ProgressDialog(activity, message);
	}

	/**
	 * A link from the configuration, made absolute against the web service address.
	 */
	public static String getWebserviceUrl(String link) {
		// Any link starting with "http", which includes "https", is kept as it is; otherwise the
		// base is prepended with no separator added, so a base "B" and a link "news.json" give
		// "Bnews.json".
		return link.startsWith("http") ? link : appConfiguration.optString("webserviceBaseUrl") + link;
	}

	public static int dpToPx(float dp) {
		// applyDimension scales by the display density and the cast truncates: 10 dp at density
		// 1.5 gives 15 px, while 3 dp gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int getDpValue(int dp) {
		// The same conversion for an int.
		return dpToPx(dp);
	}

	public static boolean inLandscapeMode() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isSimActive(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// True only when a SIM is present and ready; a missing telephony service gives false.
		return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static void showOkButtonText(String message) {
		// Uses the activity stored by init.
		showOkButtonText(message, activity);
	}

	public static void showOkButtonText(String message, AppCompatActivity activity) {
		// The cast picks the private Activity overload; without it, overload resolution would
		// choose this same method and it would call itself.
		showOkButtonText(message, (Activity) activity);
	}

	private static void showOkButtonText(String message, Activity activity) {
		// The OK button has no listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(CommonStringBehavior.getInstance().getOkButtonTitle(), null).show();
	}

	public static void showKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view the keyboard has nothing to attach to, so nothing happens.
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
	}

	public static void hideKeyboard() {
		// Works on the activity stored by init.
		View focus = activity.getCurrentFocus();
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static BitmapsHolder getBitmapsHolder() {
		return BitmapsHolder.findOrCreateBitmapHolder(activity);
	}

	public static ArrayList<NewsToolProfile> getAllBBNewsnodes() {
		// Null until the matching setter has stored a list.
		return allBBNewsNodes;
	}

	public static void setAllBBNewsnodes(ArrayList<NewsToolProfile> nodes) {
		allBBNewsNodes = nodes;
	}

	public static ArrayList<NewsToolProfile> getAllClientNewsNodes() {
		return allClientNewsNodes;
	}

	public static void setAllClientNewsNodes(ArrayList<NewsToolProfile> nodes) {
		allClientNewsNodes = nodes;
	}

	// Shipped images (asset paths)

	public static String getCommonImagesPath() {
		return "images/common";
	}

	public static String getPharmaHomeViewImagesPath() {
		return "images/pharma_home";
	}

	public static String getAssociationHomeViewImagesPath() {
		return "images/association_home";
	}

	public static String getNewsToolViewImagesPath() {
		return "images/news_tool";
	}

	public static String getNotesViewImagesPath() {
		return "images/notes";
	}

	public static String getBookmarkImagesPath() {
		return "images/bookmarks";
	}

	public static String getCustomFolderGridViewImagesPath() {
		return "images/custom_folder";
	}

	public static String getBackgroundImagesPath() {
		return "images/backgrounds";
	}

	public static String getHowToUseImagesPath() {
		return "images/how_to_use";
	}

	public static String getUserGuideImagesPath() {
		return "images/user_guide";
	}

	public static String getDensityFolderName() {
		return "drawable-mdpi";
	}

	// Shipped pages (file URLs)

	public static String getQuickDrugViewHtmlFilePath() {
		// These are folder URLs; callers append the page name.
		return ASSET_URL + "html/quick_drug_view";
	}

	public static String getGlossarHtmlFilePath() {
		return ASSET_URL + "html/glossar";
	}

	public static String getExtraHtmlFilePath() {
		return ASSET_URL + "html/extra";
	}

	public static String getGuidelineHtmlFilePath(String guidelineId) {
		return ASSET_URL + "html/guidelines/" + guidelineId;
	}

	public static String getHtmlViewImagesPath() {
		return "images/html_view";
	}

	public static String getSupportHtmlFilePath() {
		return ASSET_URL + "html/extra/support.html";
	}

	// Files that the app writes

	public static String getFilesPath(String name) {
		// Joins the name to the app's internal files folder; nothing is created on disk.
		return context.getFilesDir().getAbsolutePath() + "/" + name;
	}

	/**
	 * The folder of the single pages and of the files they read (Interactives/array.js).
	 */
	public static String getHtmlFilePhysicalPath() {
		return getFilesPath("html");
	}

	public static String getRatgeberPDFFilePath(String nodeId) {
		// The node id names the file, so node 42 gives files/pdf/ratgeber/42.pdf; the folders are
		// not created here.
		return getFilesPath("pdf/ratgeber/" + nodeId + ".pdf");
	}

	public static String getFachInfoPDFFilePath(String nodeId) {
		return getFilesPath("pdf/fachinfo/" + nodeId + ".pdf");
	}

	/**
	 * The folder under which generated files go (in its "temp" folder).
	 */
	public static String getTempPdfFilePath() {
		// Returns the files folder itself; this method adds no "temp" part.
		return context.getFilesDir().getAbsolutePath();
	}

	public static String getFAQsPathogenJsonFilePath() {
		return getFilesPath("faq_pathogen.json");
	}

	public static String getFAQsGeneralJsonFilePath() {
		return getFilesPath("faq_general.json");
	}

	public static String getTradeNameFachInfoJsonFilePath() {
		return getFilesPath("fachinfo_trade_name.json");
	}

	public static String getPathogenFachInfoJsonFilePath() {
		return getFilesPath("fachinfo_pathogen.json");
	}
}
