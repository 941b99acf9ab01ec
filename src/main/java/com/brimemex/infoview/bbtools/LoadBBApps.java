/*
 * doInBackground reads the groups from BBAppsBehaviour into four parallel arrays indexed by group
 * and app. onPostExecute then passes those arrays to the callback on the UI thread. The arrays are
 * fields so that the two phases can share them, and the callback runs only after the background
 * work has finished. The expanded item list is only stored here, for the caller to read back.
 */
package com.brimemex.infoview.bbtools;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.brimemex.appbehavior.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the BB apps of the configuration off the UI thread and hands them to the callback. Group
 * 0 holds "Name#package" texts; the other groups give each app's package as its link.
 */
public class LoadBBApps extends AsyncTask<Void, Void, Void> {

	private final GetDataInterface callback;
	private ArrayList<Integer> expandedItem;
	private String[] parents;
	private String[][] children, links, icons;

	public LoadBBApps(GetDataInterface callback, Activity activity, View root, int source) {
		this.callback = callback;
	}

	public void setExpandedItem(ArrayList<Integer> expandedItem) {
		this.expandedItem = expandedItem;
	}

	public ArrayList<Integer> getExpandedItem() {
		return expandedItem;
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONArray groups = BBAppsBehaviour.getInstance().getGroups();
		parents = new String[groups.length()];
		children = new String[groups.length()][];
		links = new String[groups.length()][];
		icons = new String[groups.length()][];
		for (int g = 0; g < groups.length(); g++) {
			JSONObject group = groups.optJSONObject(g);
			// Every group needs an "apps" array; optJSONArray gives null for a missing one, and
			// the next length call throws.
			JSONArray apps = group.optJSONArray("apps");
			parents[g] = group.optString("title");
			children[g] = new String[apps.length()];
			links[g] = new String[apps.length()];
			icons[g] = new String[apps.length()];
			for (int a = 0; a < apps.length(); a++) {
				JSONObject app = apps.optJSONObject(a);
				children[g][a] = app.optString("name");
				links[g][a] = app.optString("package");
				// Icon names are joined to the news tool image folder, so "a.png" becomes that
				// folder path plus "/a.png".
				icons[g][a] = Constants.getNewsToolViewImagesPath() + "/" + app.optString("icon");
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread, so the callback may update views directly.
		callback.setBBToolData(children, links, parents, icons);
	}
}
