package com.brimemex.extra.liefere;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONObject;

/**
 * The Liefere/support screen ("liefere" of the extra module): its header, its page (none: the
 * support page).
 */
public class LiefereBehaviour extends HeaderBehavior {

	private static final String KEY = "liefere";
	private static LiefereBehaviour instance;
	private final JSONObject liefere;

	private LiefereBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
		liefere = Constants.BehaviouralAppModuleExtraObject.optJSONObject(KEY);
	}

	public static LiefereBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new LiefereBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public String getHtmlFileName() {
		return liefere.optString("htmlFile", null);
	}

}
