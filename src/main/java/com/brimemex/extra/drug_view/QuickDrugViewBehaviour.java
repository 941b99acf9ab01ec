/*
 * Reads the "quickDrugView" section of the extra module configuration through HeaderBehavior and
 * keeps its "htmlPage" value.
 */
package com.brimemex.extra.drug_view;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

/**
 * The quick drug view ("quickDrugView" of the extra module): its header and page.
 */
public class QuickDrugViewBehaviour extends HeaderBehavior {

	private static final String KEY = "quickDrugView";
	private final String htmlPageName;

	public QuickDrugViewBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
		// Read once at construction, so later calls return the stored value without consulting the
		// configuration again.
		htmlPageName = getConfiguration().optString("htmlPage");
	}

	/**
	 * The page's file name with its extension.
	 */
	public String getHtmlPageName() {
		return htmlPageName;
	}
}
