/*
 * Reads the interactive link prefix from the "toolsView" configuration on each call. getInstance
 * returns a new stateless object and does not read the activity.
 */
package com.brimemex.content_view;

import android.app.Activity;

import com.brimemex.appbehavior.Constants;

/**
 * The tools of a guideline ("toolsView" of the extra module): the link prefix of its interactive
 * pages.
 */
public class ToolsViewBehaviour {

	private ToolsViewBehaviour() {
	}

	public static ToolsViewBehaviour getInstance(Activity activity) {
		return new ToolsViewBehaviour();
	}

	public String getInteractivePrefix() {
		return Constants.BehaviouralAppModuleExtraObject.optJSONObject("toolsView").optString("interactivePrefix");
	}
}
