/*
 * Wraps one guideline JSON object and reads each field from it on every call; optString and
 * optBoolean give an empty string or false for a missing key.
 */
package com.brimemex.home_screen_association.guideline;

import org.json.JSONObject;

/**
 * A guideline of the app ("guidelines" of the configuration): its id, title and literature page.
 */
public class GuidelineItem {

	private final JSONObject guideline;

	public GuidelineItem(JSONObject guideline) {
		this.guideline = guideline;
	}

	public String getGuidelineID() {
		return guideline.optString("id");
	}

	public String getTitle() {
		return guideline.optString("title");
	}

	public String getLiteraturePage() {
		return guideline.optString("literaturePage");
	}

	public boolean isToc() {
		return guideline.optBoolean("toc");
	}
}
