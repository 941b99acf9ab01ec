package com.brimemex.infoview.how_to_use;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The how-to-use screen ("howToUse" of the extra module): its header and
 * its items ("items": image and title each).
 */
public class HowToUseBehaviour extends HeaderBehavior {

	private static final String KEY = "howToUse";
	private static HowToUseBehaviour instance;
	private final JSONObject howToUse;

	private HowToUseBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
		howToUse = Constants.BehaviouralAppModuleExtraObject.optJSONObject(KEY);
	}

	public static HowToUseBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new HowToUseBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public JSONArray getHowtouseItemList() {
		return howToUse.optJSONArray("items");
	}
}
