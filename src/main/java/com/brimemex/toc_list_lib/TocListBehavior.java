/*
 * Base for screens configured by one object of the extra module, named by the subclass's key. The
 * constructor lets HeaderBehavior load that object, then parses its "tabs" once. The other getters
 * read getConfiguration() on every call, and missing string keys give empty strings.
 */
package com.brimemex.toc_list_lib;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TabBehavior;

import org.json.JSONArray;

/**
 * A screen of two web service lists in tabs (an object of the extra module): header, "tabs",
 * "webserviceLink" and "webserviceParameter", the lists' names ("listNames") and the look of
 * each level's rows ("listItems").
 */
public abstract class TocListBehavior extends HeaderBehavior {

	private final TabBehavior tabBehavior;

	protected TocListBehavior(String key) throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, key);
		tabBehavior = new TabBehavior(getConfiguration().optJSONObject("tabs"));
	}

	/**
	 * Null when "listItems" is absent.
	 */
	protected JSONArray getListItemObjects() {
		return getConfiguration().optJSONArray("listItems");
	}

	public TabBehavior getTabBehavior() {
		return tabBehavior;
	}

	public String getTitle() {
		return getHeaderTitle();
	}

	/**
	 * The two lists' names, in the order of the tabs.
	 */
	public String[] getWebserviceParameterConstants() {
		JSONArray names = getConfiguration().optJSONArray("listNames");
		// "listNames" must exist. Entries after the second are ignored, and missing ones come back
		// as empty strings.
		return new String[] { names.optString(0), names.optString(1) };
	}

	public String getWebserviceLink() {
		return getConfiguration().optString("webserviceLink");
	}

	public String getWebserviceParameter() {
		return getConfiguration().optString("webserviceParameter");
	}

	/**
	 * Subclasses read their own string keys through this; a missing key gives an empty string.
	 */
	protected String get(String key) {
		return getConfiguration().optString(key);
	}
}
