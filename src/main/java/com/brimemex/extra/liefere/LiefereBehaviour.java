/*
 * Gives lazy single-instance access to the "liefere" section of the extra module configuration and
 * its "htmlFile" name.
 */
package com.brimemex.extra.liefere;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

/**
 * The Liefere/support screen ("liefere" of the extra module): its header, its page (none: the
 * support page).
 */
public class LiefereBehaviour extends HeaderBehavior {

	private static final String KEY = "liefere";
	private static LiefereBehaviour instance;

	private LiefereBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
	}

	public static LiefereBehaviour getInstance() {
		// Built on the first call. A load failure is rethrown unchecked and leaves instance null,
		// so a later call tries again.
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
		// The null fallback makes callers receive null rather than a string when "htmlFile" is
		// absent.
		return getConfiguration().optString("htmlFile", null);
	}

}
