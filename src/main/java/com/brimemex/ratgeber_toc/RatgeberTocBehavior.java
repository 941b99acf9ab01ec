/*
 * Singleton that reads the Ratgeber PDF download link from the "ratgeber" object of the extra
 * module on each call. The object must exist, and a missing key gives an empty string.
 */
package com.brimemex.ratgeber_toc;

import com.brimemex.appbehavior.Constants;

/**
 * The Ratgeber guideline ("ratgeber" of the extra module): where its pages' PDFs are downloaded.
 */
public class RatgeberTocBehavior {

	private static RatgeberTocBehavior instance;

	public static RatgeberTocBehavior getInstance() {
		if (instance == null)
			instance = new RatgeberTocBehavior();
		return instance;
	}

	public String getPdfDownloadLink() {
		return Constants.BehaviouralAppModuleExtraObject.optJSONObject("ratgeber").optString("pdfDownloadLink");
	}
}
