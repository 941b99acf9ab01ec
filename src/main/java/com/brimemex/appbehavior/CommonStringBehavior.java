/*
 * Serves shared UI texts from the configuration's "strings" object through a lazily built single
 * instance, which must first be requested after Constants.init.
 */
package com.brimemex.appbehavior;

import org.json.JSONObject;

/**
 * The texts that several screens share, from the configuration's "strings".
 */
public class CommonStringBehavior {

	private static CommonStringBehavior instance;
	private final JSONObject strings;

	private CommonStringBehavior() {
		// Read once here; each getter then looks its key up in this object.
		strings = Constants.appConfiguration.optJSONObject("strings");
	}

	public static CommonStringBehavior getInstance() {
		if (instance == null)
			instance = new CommonStringBehavior();
		return instance;
	}

	private String get(String key) {
		// A missing key gives an empty string rather than null.
		return strings.optString(key);
	}

	public String getInternetConnErrorMsg() {
		return get("internetConnErrorMsg");
	}

	public String getOkButtonTitle() {
		return get("okButtonTitle");
	}

	public String getNewsDataUpToDateMessage() {
		return get("newsDataUpToDateMessage");
	}

	public String getNoNewsAvailableMessage() {
		return get("noNewsAvailableMessage");
	}

	public String getPleaseWaitMsg() {
		return get("pleaseWaitMsg");
	}

	public String getDownloadingPdfMsg() {
		return get("downloadingPdfMsg");
	}

	public String getTapToOpenPdfMsg() {
		return get("tapToOpenPdfMsg");
	}
}
