/*
 * Serves the texts of the vaccination check's result from the extra module's "impfcheck" object,
 * looked up on every call, through a single instance that needs Constants.init first.
 */
package com.brimemex.appbehavior;

import org.json.JSONObject;

/**
 * The vaccination check's result ("impfcheck" of the extra module): the PDF's file name and
 * title, the date label and the heading of the result.
 */
public class ImpfcheckModuleBehavior {

	private static ImpfcheckModuleBehavior instance;

	public static ImpfcheckModuleBehavior getInstance() {
		if (instance == null)
			instance = new ImpfcheckModuleBehavior();
		return instance;
	}

	private static String get(String key) {
		JSONObject config = Constants.BehaviouralAppModuleExtraObject.optJSONObject("impfcheck");
		// Missing keys give an empty string.
		return config.optString(key);
	}

	public String getPdfFileName() {
		return get("pdfFileName");
	}

	public String getPdfTitle() {
		return get("pdfTitle");
	}

	public String getDateLabelText() {
		return get("dateLabelText");
	}

	public String getInteractiveDataHeading() {
		return get("interactiveDataHeading");
	}
}
