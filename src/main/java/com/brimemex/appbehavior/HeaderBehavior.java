/*
 * Reads a screen's configuration object and its nested "header" from a module object, failing at
 * construction when either is missing. Getters read the title, colours, icon colour code and
 * button flags from the header, and the background image from the screen; subclasses reach other
 * screen keys through getConfiguration.
 */
package com.brimemex.appbehavior;

import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * The header bar of a screen, read from the "header" object of the screen's configuration
 * object: its title, colours and the home and back entries; and the screen's background.
 */
public class HeaderBehavior {

	private final JSONObject screen;
	private final JSONObject header;

	public HeaderBehavior(JSONObject moduleObject, String key) throws ResourceNotFoundOrCorruptException {
		screen = moduleObject.optJSONObject(key);
		// Both checks come before anything else, so every getter can rely on the two objects.
		if (screen == null || screen.optJSONObject("header") == null)
			throw new ResourceNotFoundOrCorruptException(key + ": no header");
		header = screen.optJSONObject("header");
	}

	/**
	 * The screen's configuration object.
	 */
	protected JSONObject getConfiguration() {
		return screen;
	}

	/**
	 * The screen's background image for an orientation ("bgImagePortrait", "bgImageLandscape").
	 */
	public String getBgImage(int orientation) {
		return Constants.getBackgroundImagesPath() + "/" + screen.optString(
				orientation == Configuration.ORIENTATION_LANDSCAPE ? "bgImageLandscape" : "bgImagePortrait");
	}

	public String getHeaderTitle() {
		return header.optString("title");
	}

	public int[] getHeaderBgColors() {
		return Behavior.getColors(header.optJSONArray("bgColor"));
	}

	public int getHeaderTextColor() {
		// Only the first colour of the array is used; an empty array throws
		// ArrayIndexOutOfBoundsException.
		return Behavior.getColors(header.optJSONArray("textColor"))[0];
	}

	/**
	 * The colour code of the images shown on the bar.
	 */
	public String getHeaderIconColorCode() {
		return header.optString("iconColorCode");
	}

	public boolean hasHomeButton() {
		// False when the key is missing, which is also the state after
		// removeNavigationHomeBackObjects.
		return header.optBoolean("home");
	}

	public boolean hasBackButton() {
		return header.optBoolean("back");
	}

	/**
	 * In tablet mode the navigation home and back entries are removed from this header.
	 */
	public void removeNavigationHomeBackObjects() {
		// This changes the configuration's own header object, so every later reader of this header
		// also finds no home or back entry.
		header.remove("home");
		header.remove("back");
	}
}
