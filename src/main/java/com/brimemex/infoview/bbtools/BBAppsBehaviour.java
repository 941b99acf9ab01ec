/*
 * Stateless singleton that reads "bbApps" from the extra module's object on every call, so it
 * reflects that object as it is at the time. If "bbApps" is absent, config() returns null and both
 * getters throw NullPointerException. getGroups gives null when "groups" is missing.
 */
package com.brimemex.infoview.bbtools;

import com.brimemex.appbehavior.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The BB apps ("bbApps" of the extra module): groups of apps, each app with its text, package
 * and icon; the first group is the BB news apps, shown when "newsEnabled".
 */
public class BBAppsBehaviour {

	private static BBAppsBehaviour instance;

	public static BBAppsBehaviour getInstance() {
		if (instance == null)
			instance = new BBAppsBehaviour();
		return instance;
	}

	private static JSONObject config() {
		return Constants.BehaviouralAppModuleExtraObject.optJSONObject("bbApps");
	}

	public boolean isNewsEnabled() {
		return config().optBoolean("newsEnabled");
	}

	public JSONArray getGroups() {
		return config().optJSONArray("groups");
	}
}
