/*
 * Keeps per-page notes and bookmarks in a local SQLite database and reads the guideline list from
 * the loaded configuration. Both tables share the same page columns, and every lookup, replace and
 * delete matches a page by the same four values through one selection string and its argument
 * array, whose orders must stay in step. Notes and bookmarks are each replaced by deleting any row
 * for the page before inserting, so a page has at most one of each. The helper is a lazily built
 * single instance over the application context.
 */
package com.brimemex.DataBase.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.home_screen_association.guideline.GuidelineItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's guidelines (from the configuration) and the notes and bookmarks of their pages (in
 * the app's database). A page is known by its page, guideline, TOC type and language.
 */
public class HomeScreenDatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "database_home";
	private static final int DATABASE_VERSION = 1;
	private static final String NOTES = "notes";
	private static final String BOOKMARKS = "bookmarks";
	/**
	 * Shared column list of both tables; name_tree is stored with each row but is never part of a
	 * page's identity.
	 */
	private static final String PAGE_COLUMNS = "html_page text, guideline_id text, toc_type text, language text, name_tree text";
	/**
	 * Its four placeholders are filled, in this order, by the array that page() builds, so
	 * changing the order in one place and not the other breaks every match.
	 */
	private static final String PAGE = "html_page=? and guideline_id=? and toc_type=? and language=?";
	private static HomeScreenDatabaseHandler instance;

	private HomeScreenDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static HomeScreenDatabaseHandler getInstance(Context context) {
		if (instance == null)
			instance = new HomeScreenDatabaseHandler(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement _id records insertion order, which getAllBookmarks sorts by.
		db.execSQL("create table " + NOTES + " (_id integer primary key autoincrement, " + PAGE_COLUMNS + ", note_text text)");
		db.execSQL("create table " + BOOKMARKS + " (_id integer primary key autoincrement, " + PAGE_COLUMNS + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static List<GuidelineItem> guidelines(boolean tocOnly) {
		// Needs Constants.init to have loaded the configuration; each call builds the items again
		// from the JSON array.
		JSONArray all = Constants.appConfiguration.optJSONArray("guidelines");
		List<GuidelineItem> items = new ArrayList<GuidelineItem>();
		for (int i = 0; i < all.length(); i++) {
			GuidelineItem item = new GuidelineItem(all.optJSONObject(i));
			// With tocOnly false every entry is kept; with true only those whose isToc() holds.
			if (!tocOnly || item.isToc())
				items.add(item);
		}
		return items;
	}

	/**
	 * Linear search over all guidelines; it returns the first whose id equals the argument, or
	 * null when none does.
	 */
	public GuidelineItem getGuidelineItemFromID(String guidelineId) {
		for (GuidelineItem item : guidelines(false))
			if (item.getGuidelineID().equals(guidelineId))
				return item;
		return null;
	}

	/**
	 * The guidelines that have a table of contents.
	 */
	public List<GuidelineItem> getAllTOCGuidelines() {
		return guidelines(true);
	}

	private static String[] page(String htmlPage, String guidelineId, String tocType, String language) {
		return new String[] { htmlPage, guidelineId, tocType, language };
	}

	private static ContentValues values(String htmlPage, String nameTree, String guidelineId, String tocType, String language) {
		ContentValues values = new ContentValues();
		values.put("html_page", htmlPage);
		values.put("guideline_id", guidelineId);
		values.put("toc_type", tocType);
		values.put("language", language);
		values.put("name_tree", nameTree);
		return values;
	}

	/**
	 * The page's note, "" when it has none.
	 */
	public String getNotedText(String htmlPage, String guidelineId, String tocType, String language) {
		// Only the first matching row is read; addNote keeps at most one row per page.
		Cursor cursor = getReadableDatabase().query(NOTES, new String[] { "note_text" }, PAGE, page(htmlPage, guidelineId, tocType, language), null, null, null);
		String text = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return text;
	}

	/**
	 * A note saved as empty text counts as no note.
	 */
	public boolean isNoted(String htmlPage, String guidelineId, String tocType, String language) {
		return getNotedText(htmlPage, guidelineId, tocType, language).length() > 0;
	}

	/**
	 * Stores the page's note in place of the one it had.
	 */
	public void addNote(String htmlPage, String nameTree, String noteText, String guidelineId, String tocType, String language) {
		// Deleting first turns the insert into a replace: a second addNote for the same page
		// leaves one row, under a new _id.
		deleteNote(htmlPage, guidelineId, tocType, language);
		ContentValues values = values(htmlPage, nameTree, guidelineId, tocType, language);
		values.put("note_text", noteText);
		getWritableDatabase().insert(NOTES, null, values);
	}

	public void deleteNote(String htmlPage, String guidelineId, String tocType, String language) {
		getWritableDatabase().delete(NOTES, PAGE, page(htmlPage, guidelineId, tocType, language));
	}

	/**
	 * Bookmarks the page once.
	 */
	public void addBookmark(String htmlPage, String nameTree, String guidelineId, String tocType, String language) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete then insert keeps one bookmark per page; bookmarking a page again moves it to the
		// end, because the new row gets a higher _id.
		db.delete(BOOKMARKS, PAGE, page(htmlPage, guidelineId, tocType, language));
		db.insert(BOOKMARKS, null, values(htmlPage, nameTree, guidelineId, tocType, language));
	}

	/**
	 * The bookmarks in the order they were made: page, guideline, TOC type and name tree each.
	 */
	public List<String[]> getAllBookmarks(String language) {
		Cursor cursor = getReadableDatabase().query(BOOKMARKS, new String[] { "html_page", "guideline_id", "toc_type", "name_tree" },
				"language=?", new String[] { language }, null, null, "_id");
		List<String[]> bookmarks = new ArrayList<String[]>();
		while (cursor.moveToNext())
			bookmarks.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3) });
		cursor.close();
		return bookmarks;
	}
}
