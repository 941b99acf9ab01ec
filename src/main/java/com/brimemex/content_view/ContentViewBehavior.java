/*
 * Reads the content pages' image names and link prefixes from the "contentView" object of the
 * extra module, through the configuration that HeaderBehavior loads for that key. One instance is
 * created on first use and kept in a static field. Every getter reads the configuration again and
 * returns optString's default for an absent key.
 */
package com.brimemex.content_view;

import android.content.Context;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

/**
 * The content pages ("contentView" of the extra module): the top bar, the navigation bar's images
 * and the link prefixes that the pages use.
 */
public class ContentViewBehavior extends HeaderBehavior {

	private static final String KEY = "contentView";
	private static ContentViewBehavior instance;

	private ContentViewBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
	}

	public static ContentViewBehavior getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new ContentViewBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// A configuration that cannot be read becomes an unchecked exception, so
				// getInstance declares none; only the message of the cause is passed on.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	private String get(String key) {
		return getConfiguration().optString(key);
	}

	public String getNoteImage() {
		return get("noteImage");
	}

	public String getNotedImage() {
		return get("notedImage");
	}

	public String getBookmarkImage() {
		return get("bookmarkImage");
	}

	public String getBookmarkedImage() {
		return get("bookmarkedImage");
	}

	public String getNextButtonImage() {
		return get("nextButtonImage");
	}

	/**
	 * The next arrow tinted for a colour code.
	 */
	public String getNextButtonImage(String colorCode) {
		// "nextArrowImage" is a format pattern. With a pattern such as "arrow_%s.png" and
		// colorCode "red", the result is "arrow_red.png".
		return String.format(get("nextArrowImage"), colorCode);
	}

	public String getBackButtonImage() {
		return get("backButtonImage");
	}

	public String getEmailButtonImage() {
		return get("emailButtonImage");
	}

	/**
	 * The full path of the home button's image.
	 */
	public String getHomeButtonImage() {
		// Unlike the other image getters, this one prepends the common images path, so callers get
		// a full path rather than a bare name.
		return Constants.getCommonImagesPath() + "/" + get("homeButtonImage");
	}

	public String getAbbreviationPrefix() {
		return get("abbreviationPrefix");
	}

	public String getGuidelinePrefix() {
		return get("guidelinePrefix");
	}

	public String getReferencePrefix() {
		return get("referencePrefix");
	}

	public String getFlipviewPrefix() {
		return get("flipviewPrefix");
	}
}
