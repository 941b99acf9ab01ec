/*
 * Parses a home button's "target" JSON object into a fixed pair of a screen id and a string array
 * of extras, which callers read through the two getters.
 */
package com.brimemex.appbehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a home button opens: a screen code and its extra arguments.
 */
public class Target {

	private final int id;
	private final String[] extras;

	private Target(int id, String[] extras) {
		this.id = id;
		this.extras = extras;
	}

	/**
	 * Reads the button's "target": {"id": 135, "extras": ["..."]}.
	 */
	public static Target initForAndroid(JSONObject button) throws JSONException {
		JSONObject target = button.getJSONObject("target");
		JSONArray extras = target.optJSONArray("extras");
		// A missing "extras" array gives a zero-length array, so the loop is skipped and getExtras
		// never returns null; a missing "target" or "id" throws JSONException.
		String[] values = new String[extras == null ? 0 : extras.length()];
		for (int i = 0; i < values.length; i++)
			values[i] = extras.getString(i);
		return new Target(target.getInt("id"), values);
	}

	public int getId() {
		return id;
	}

	public String[] getExtras() {
		return extras;
	}
}
