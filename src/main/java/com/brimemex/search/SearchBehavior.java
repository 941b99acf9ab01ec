/*
 * Lazily built singleton holding the search field's TextViewBehavior. That behaviour is read once,
 * on the first getInstance, so Constants.context and the home configuration must be loaded before
 * then. Later configuration changes are not picked up.
 */
package com.brimemex.search;

import com.brimemex.appbehavior.Constants;
import com.brimemex.viewBehavior.TextViewBehavior;

/**
 * The search field's look ("searchEditText" of the home module).
 */
public class SearchBehavior {

	private static SearchBehavior instance;
	private final TextViewBehavior searchEditTextBehavior;

	private SearchBehavior() {
		searchEditTextBehavior = new TextViewBehavior(Constants.context,
				Constants.BehaviourAppModuleHomeObject.optJSONObject("searchEditText"));
	}

	public static SearchBehavior getInstance() {
		if (instance == null)
			instance = new SearchBehavior();
		return instance;
	}

	public TextViewBehavior getSearchEditTextBehavior() {
		return searchEditTextBehavior;
	}
}
