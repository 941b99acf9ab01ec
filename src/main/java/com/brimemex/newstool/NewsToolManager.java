/*
 * Keeps the news database in step with the web service and hands out pages of stored news.
 * getNewsDataFromServer fetches a type's list on a new thread, writes the items through store,
 * then records the answer's version in the "news_versions" preferences under the type number.
 * isUpdateAvailable compares a fresh version against that record. deleteAllNews keeps the dropped
 * items in droppedNews so the next store can reuse their read flags. loadedNews starts at PAGE and
 * limits what getAllNews (without tabs) and getLoadedNewsData return.
 */
package com.brimemex.newstool;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.brimemex.dialog.Callback;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.WebserviceConsumerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the news of a type (0 BB, 1 client) from the web service into the news database, or from
 * the database alone. The web service tells each type's version ("version"); a version other than
 * the stored one is an update.
 */
public class NewsToolManager {

	/** How many news the list shows at first and adds with each load-more. */
	public static final int PAGE = 10;
	private final NewsDataBaseHandler database;
	private final SharedPreferences versions;
	/**
	 * Set by deleteAllNews and used by the next store only; null the rest of the time.
	 */
	private ArrayList<NewsToolProfile> droppedNews;
	/**
	 * Starts at one page and changes only through setLoadedNews.
	 */
	private int loadedNews = PAGE;

	public NewsToolManager(AppCompatActivity activity) {
		database = new NewsDataBaseHandler(activity);
		versions = activity.getSharedPreferences("news_versions", Context.MODE_PRIVATE);
	}

	private static String typed(String link, int newsType) {
		// Example: typed("L", 1) gives "L?type=1".
		return link + "?type=" + newsType;
	}

	/**
	 * Asks the web service; called off the UI thread.
	 */
	public boolean isUpdateAvailable(String soapAction, int newsType) {
		try {
			// getText blocks until the answer arrives. A missing "version" gives "", and a type
			// with nothing stored reads as null, so the first check for a type always reports an
			// update.
			String version = new JSONObject(WebserviceConsumerService.getText(typed(soapAction, newsType))).optString("version");
			return !version.equals(versions.getString(String.valueOf(newsType), null));
		} catch (IOException | JSONException e) {
			LogCatManager.printLog(e);
			// Network and parse failures report no update instead of throwing.
			return false;
		}
	}

	/**
	 * Drops the stored news (of both types, as the database does) and so their versions; the read
	 * flags of the type are kept for its next load from the server.
	 */
	public void deleteAllNews(int newsType) {
		droppedNews = database.deleteAllNews(newsType);
		// clear() removes the version of every type, so afterwards isUpdateAvailable reports an
		// update for each type.
		versions.edit().clear().commit();
	}

	/**
	 * How many news are stored ("0" for none).
	 */
	public String getNewsStatusCounter() {
		// Passes 0 as the BB type and 1 as the client type and adds both counts, e.g. 3 BB and 4
		// client give "7".
		return String.valueOf(database.getAllNewsItemsBB(0).size() + database.getAllNewsItemsClient(1).size());
	}

	/**
	 * Stores the web service's news of the type, keeping each one's read flag, and drops the BB
	 * news it no longer has. The callback gets the stored news, off the UI thread.
	 */
	public void getNewsDataFromServer(AppCompatActivity activity, final int newsType, final Callback<Void, ArrayList<NewsToolProfile>> callback) {
		final String link = typed(NewsToolBehaviour.getInstance().getNewsListLink(), newsType);
		// The callback runs on this worker thread even after a failed fetch, and then receives the
		// items that were stored before.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = new JSONObject(WebserviceConsumerService.getText(link));
					store(newsType, answer.getJSONArray("items"));
					// Saved only when store finished, so after a parse failure the old version
					// stays and the next check still sees an update.
					versions.edit().putString(String.valueOf(newsType), answer.optString("version")).commit();
				} catch (IOException | JSONException e) {
					LogCatManager.printLog(e);
				}
				callback.callback(storedNews(newsType));
			}
		}).start();
	}

	private void store(int newsType, JSONArray items) throws JSONException {
		// Read flags come from the items dropped by deleteAllNews when there are any, otherwise
		// from the items stored now. droppedNews is cleared at once so it serves one store only.
		ArrayList<NewsToolProfile> oldNews = droppedNews != null ? droppedNews : storedNews(newsType);
		droppedNews = null;
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String id = item.getString("id");
			String section = String.valueOf(newsType);
			// Type 0 goes to the BB table; every other type goes to the client table.
			if (newsType == 0)
				database.addNewsToolNewsItem(oldNews, id, section, item.optString("date"), item.optString("title"), item.optString("content"),
						item.optString("type", "0"), item.optString("thumbnail"), null, false);
			else
				database.addNewsToolNewsItemClient(oldNews, id, section, item.optString("date"), item.optString("title"), item.optString("content"),
						item.optString("type", "0"), item.optString("thumbnail"), null, false);
			// Builds a comma-separated id list: ids a, b, c give "a,b,c", and an empty items array
			// gives "", which is passed to deleteOldNews as it is.
			ids.append(i == 0 ? "" : ",").append(id);
		}
		database.deleteOldNews(newsType, ids.toString());
	}

	private ArrayList<NewsToolProfile> storedNews(int newsType) {
		return newsType == 0 ? database.getAllNewsItemsBB(newsType) : database.getAllNewsItemsClient(newsType);
	}

	public void getLocalNewsData(int newsType, Callback<Void, ArrayList<NewsToolProfile>> callback) {
		// Runs the callback at once, on the caller's thread.
		callback.callback(storedNews(newsType));
	}

	/**
	 * The stored news of the type; without tabs only as many as are loaded.
	 */
	public ArrayList<NewsToolProfile> getAllNews(int newsType) {
		ArrayList<NewsToolProfile> news = storedNews(newsType);
		// Without tabs the list is cut to loadedNews: 25 stored items and loadedNews 10 give the
		// first 10. The sublist is copied so the result does not stay tied to the stored list.
		// With tabs every item is returned.
		if (!NewsToolBehaviour.getInstance().isEnableTabs() && news.size() > loadedNews)
			return new ArrayList<NewsToolProfile>(news.subList(0, loadedNews));
		return news;
	}

	/**
	 * Fills shown with the first loaded news of main.
	 */
	public void getLoadedNewsData(ArrayList<NewsToolProfile> main, ArrayList<NewsToolProfile> shown) {
		shown.clear();
		// Math.min keeps subList in range: a main list of 4 items with loadedNews 10 copies all 4.
		// main and shown must be different lists, because clearing shown first would otherwise
		// empty main as well.
		shown.addAll(main.subList(0, Math.min(loadedNews, main.size())));
	}

	public int getNewsCount(ArrayList<NewsToolProfile> news) {
		// Counts items not yet marked visited; an empty list gives 0.
		int unread = 0;
		for (NewsToolProfile item : news)
			if (!item.isIsvisited())
				unread++;
		return unread;
	}

	/**
	 * The app keeps no counter of its own: the home screen's badge counts the unread news in the
	 * news database.
	 */
	public void setUnreadNewsCounter(int unreadNewsCounter) {
	}

	public int getLoadedNews() {
		return loadedNews;
	}

	/**
	 * Takes any value, but subList throws on a negative end, so getAllNews and getLoadedNewsData
	 * need 0 or more.
	 */
	public void setLoadedNews(int loadedNews) {
		this.loadedNews = loadedNews;
	}
}
