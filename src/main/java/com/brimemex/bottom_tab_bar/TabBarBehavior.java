/*
 * Answers one tab-bar question from the home module's configuration. Each getInstance call returns
 * a new, stateless object, and the context it receives is not read.
 */
package com.brimemex.bottom_tab_bar;

import android.content.Context;

import com.brimemex.appbehavior.Constants;

import org.json.JSONObject;

/**
 * The bottom tab bar ("tabBar" of the home module); the app shows none, so its news counter is
 * off unless configured.
 */
public class TabBarBehavior {

	private TabBarBehavior() {
	}

	public static TabBarBehavior getInstance(Context context) {
		return new TabBarBehavior();
	}

	public boolean isNewsCounterInInfoview() {
		JSONObject tabBar = Constants.BehaviourAppModuleHomeObject.optJSONObject("tabBar");
		// A missing "tabBar" object and a missing flag both give false.
		return tabBar != null && tabBar.optBoolean("newsCounterInInfoview");
	}
}
