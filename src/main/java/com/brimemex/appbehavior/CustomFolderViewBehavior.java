/*
 * Gives named custom folder lists from the extra module's "customFolders" object through a lazily
 * built single instance, which needs Constants.init first.
 */
package com.brimemex.appbehavior;

import com.brimemex.dialog.CustomFolderItemList;

import org.json.JSONObject;

/**
 * The custom folder lists of the extra module ("customFolders"), by name.
 */
public class CustomFolderViewBehavior {

	private static CustomFolderViewBehavior instance;
	private final JSONObject lists;

	private CustomFolderViewBehavior() {
		lists = Constants.BehaviouralAppModuleExtraObject.optJSONObject("customFolders");
	}

	public static CustomFolderViewBehavior getInstance() {
		if (instance == null)
			instance = new CustomFolderViewBehavior();
		return instance;
	}

	public CustomFolderItemList getList(String listName) {
		// An unknown name passes null to CustomFolderItemList.
		return new CustomFolderItemList(lists.optJSONObject(listName));
	}
}
