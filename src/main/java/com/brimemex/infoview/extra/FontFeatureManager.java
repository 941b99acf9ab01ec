/*
 * Reads the zoom value fresh on each call; 100 is returned when "textZoom" is absent, which means
 * unscaled text.
 */
package com.brimemex.infoview.extra;

import android.app.Activity;

import com.brimemex.appbehavior.Constants;

/**
 * The text size of content pages, in percent ("textZoom" of the content view's configuration).
 */
public class FontFeatureManager {

	public FontFeatureManager(Activity activity) {
	}

	public int getNewFontSize() {
		return Constants.BehaviouralAppModuleExtraObject.optJSONObject("contentView").optInt("textZoom", 100);
	}
}
