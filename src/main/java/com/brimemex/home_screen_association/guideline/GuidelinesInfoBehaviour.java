/*
 * Stateless singleton that looks up a CMS id in the "cmsIds" object of the app configuration each
 * time it is asked.
 */
package com.brimemex.home_screen_association.guideline;

import com.brimemex.appbehavior.Constants;

/**
 * Maps the CMS id that prefixes a page name ("ab12_page.html") to the guideline's id ("cmsIds").
 */
public class GuidelinesInfoBehaviour {

	private static GuidelinesInfoBehaviour instance;

	public static GuidelinesInfoBehaviour getInstance() {
		if (instance == null)
			instance = new GuidelinesInfoBehaviour();
		return instance;
	}

	public String getProductsIdByCMSID(String cmsId) {
		// The null default returns null, not an empty string, for an unknown id; a configuration
		// without "cmsIds" makes optJSONObject return null and this call throw.
		return Constants.appConfiguration.optJSONObject("cmsIds").optString(cmsId, null);
	}
}
