/*
 * Singleton over the "howToUse" configuration that HeaderBehavior reads. getHowtouseItemList
 * fetches "items" from it on each call and gives null when the key is absent. Each entry carries
 * an "image" and a "title", the two keys ImageGridAdapter reads.
 */
package com.brimemex.infoview.how_to_use;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONArray;

/**
 * The how-to-use screen ("howToUse" of the extra module): its header and
 * its items ("items": image and title each).
 */
public class HowToUseBehaviour extends HeaderBehavior {

	private static final String KEY = "howToUse";
	private static HowToUseBehaviour instance;

	private HowToUseBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
	}

	public static HowToUseBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new HowToUseBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				// A construction failure becomes unchecked; instance stays null, so a later call
				// tries again.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public JSONArray getHowtouseItemList() {
		return getConfiguration().optJSONArray("items");
	}
}
