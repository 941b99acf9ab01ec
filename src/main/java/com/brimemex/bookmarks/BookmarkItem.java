/*
 * Holds one stored bookmark: its page, guideline id and TOC type as given, plus its name tree
 * split into chapter names. Row styling is read from the "bookmarkItem" object of the extra
 * module's configuration each time a getter runs, so the colours and font always reflect the
 * current configuration. Only colorCodeParent is captured once, in the constructor.
 */
package com.brimemex.bookmarks;

import android.graphics.Color;

import com.brimemex.appbehavior.Constants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A bookmarked page: its chapter names (the page's own title first, then its chapters up), where it is, and the look of its
 * row ("bookmarkItem" of the extra module).
 */
public class BookmarkItem {

	public String colorCodeParent;
	private final List<String> chapterNames;
	private final String htmlPage;
	private final String guidelineId;
	private final String tocType;

	public BookmarkItem(String htmlPage, String guidelineId, String tocType, String nameTree) {
		this.htmlPage = htmlPage;
		this.guidelineId = guidelineId;
		this.tocType = tocType;
		// Splits the path and reverses it: "Chapter > Section > Page" gives [Chapter, Section,
		// Page] and then [Page, Section, Chapter], so the page's own title comes first.
		chapterNames = new ArrayList<String>(Arrays.asList(nameTree.split(" > ")));
		Collections.reverse(chapterNames);
		colorCodeParent = style().optString("colorCode");
	}

	/**
	 * Looked up afresh on every call; the constructor and the colour and font getters all read
	 * through it.
	 */
	private static JSONObject style() {
		return Constants.BehaviouralAppModuleExtraObject.optJSONObject("bookmarkItem");
	}

	public List<String> getBookmarkChapterNameList() {
		return chapterNames;
	}

	public int getChildTextColor() {
		return Color.parseColor(style().optString("textColor"));
	}

	public String getChildFontFamily() {
		return style().optString("fontFamily");
	}

	public int getChildBgDrawble() {
		return Color.parseColor(style().optString("bgColor"));
	}

	public String getHtmlPage() {
		return htmlPage;
	}

	public String getGuidelineId() {
		return guidelineId;
	}

	public String getTocType() {
		return tocType;
	}
}
