/*
 * Holds the "image" value of one folder item's JSON; optString does not throw when the key is
 * missing.
 */
package com.brimemex.dialog;

import org.json.JSONObject;

/**
 * One item of a custom folder: its image file name.
 */
public class CustomFolderItem {

	private final String image;

	public CustomFolderItem(JSONObject item) {
		image = item.optString("image");
	}

	public String getImage() {
		return image;
	}
}
