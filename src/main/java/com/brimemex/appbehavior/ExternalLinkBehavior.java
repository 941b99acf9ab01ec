/*
 * Serves the texts of the question shown before an outside link is opened, from the
 * configuration's "externalLink" object.
 */
package com.brimemex.appbehavior;

import org.json.JSONObject;

/**
 * The question asked before a web link leaves the app ("externalLink" of the configuration).
 */
public class ExternalLinkBehavior {

	private static ExternalLinkBehavior instance;

	public static ExternalLinkBehavior getInstance() {
		if (instance == null)
			instance = new ExternalLinkBehavior();
		return instance;
	}

	private static String get(String key) {
		// The object is looked up again on every call, so no copy is held; a missing key gives an
		// empty string.
		JSONObject config = Constants.appConfiguration.optJSONObject("externalLink");
		return config.optString(key);
	}

	public String getMessage() {
		return get("message");
	}

	public String getPositiveButtonText() {
		return get("positiveButtonText");
	}

	public String getNegativeButtonText() {
		return get("negativeButtonText");
	}
}
