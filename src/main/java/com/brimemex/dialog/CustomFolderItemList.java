/*
 * Builds one folder from JSON. The "title" object becomes a TextViewBehavior made with the
 * app-wide Constants.context, and each entry of the "items" array becomes a CustomFolderItem, kept
 * in array order.
 */
package com.brimemex.dialog;

import com.brimemex.appbehavior.Constants;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One custom folder: its "title" and its "items".
 */
public class CustomFolderItemList {

	private final TextViewBehavior title;
	private final ArrayList<CustomFolderItem> list = new ArrayList<CustomFolderItem>();

	public CustomFolderItemList(JSONObject folder) {
		title = new TextViewBehavior(Constants.context, folder.optJSONObject("title"));
		JSONArray items = folder.optJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			list.add(new CustomFolderItem(items.optJSONObject(i)));
	}

	public TextViewBehavior getTitle() {
		return title;
	}

	public ArrayList<CustomFolderItem> getList() {
		return list;
	}
}
