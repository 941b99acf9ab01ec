/*
 * Singleton that reads its configuration through HeaderBehavior under the "guidelineHome" key of
 * the home module. From that configuration it keeps two values: whether search goes on the pharma
 * screen, and an optional sponsor. Both are read once in the constructor, so later configuration
 * changes aren't seen.
 */
package com.brimemex.home_screen_association.guideline;

import com.brimemex.ad_slider.SponsorImageBehaviour;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONObject;

/**
 * The home screen's header, search bar switch and sponsor ("guidelineHome" of the home module).
 */
public class GuidelineHomeViewBehaviour extends HeaderBehavior {

	private static final String KEY = "guidelineHome";
	private static GuidelineHomeViewBehaviour instance;
	private final boolean searchOnPharmaScreen;
	private final SponsorImageBehaviour sponsor;

	private GuidelineHomeViewBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviourAppModuleHomeObject, KEY);
		JSONObject obj = getConfiguration();
		// optBoolean gives false when the key is absent.
		searchOnPharmaScreen = obj.optBoolean("searchOnPharmaScreen");
		JSONObject sponsorObj = obj.optJSONObject("sponsor");
		// A missing "sponsor" object leaves sponsor null, so callers of getSponsor must check for
		// null.
		sponsor = sponsorObj == null ? null : new SponsorImageBehaviour(sponsorObj);
	}

	public static GuidelineHomeViewBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new GuidelineHomeViewBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				// A missing or corrupt configuration becomes an unchecked exception; instance
				// stays null, so the next call tries again.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public boolean isSearchOnPharmaScreen() {
		return searchOnPharmaScreen;
	}

	public SponsorImageBehaviour getSponsor() {
		return sponsor;
	}
}
