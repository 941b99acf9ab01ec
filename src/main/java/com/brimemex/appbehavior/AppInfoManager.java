/*
 * Records whether the user guide has been shown, in a TemporaryDataManager store named "app_info".
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

/**
 * Facts about the app's use, kept across starts.
 */
public class AppInfoManager {

	private static final String USER_GUIDE_DISPLAYED = "userGuideHasBeenDisplayed";
	private final TemporaryDataManager store;

	private AppInfoManager(Context context) {
		store = new TemporaryDataManager(context, "app_info");
	}

	public static AppInfoManager getInstance(Context context) {
		// Each call builds a new manager over the same store name instead of caching one.
		return new AppInfoManager(context);
	}

	public void setUserGuideHasBeenDisplayed(boolean displayed) {
		store.setBoolean(USER_GUIDE_DISPLAYED, displayed);
		store.commit();
	}

	public boolean isUserGuideHasBeenDisplayed() {
		return store.getBoolean(USER_GUIDE_DISPLAYED);
	}
}
