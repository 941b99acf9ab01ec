/*
 * Stand-in for the app's analytics service, which cannot be had here: it reports nothing and only
 * logs what it would send. It is off unless the configuration's "analytics" turns it on.
 */
package com.brimemex.google_analytics;

import android.app.Activity;
import android.util.Log;

import com.brimemex.appbehavior.Constants;

import org.json.JSONObject;

public class GoogleAnalyticsTracker {

	private static final String TAG = "analytics";
	private final boolean on;

	public GoogleAnalyticsTracker(Activity activity) {
		JSONObject analytics = Constants.appConfiguration.optJSONObject("analytics");
		on = analytics != null && analytics.optBoolean("enabled");
	}

	public boolean isOn() {
		return on;
	}

	public void catchOnLoadedViewScreen(String screenName) {
		if (on)
			Log.i(TAG, "screen " + screenName);
	}

	public void catchOnClickEvent(String category, String action, String label, Long value) {
		if (on)
			Log.i(TAG, "event " + category + "/" + action + "/" + label);
	}
}
