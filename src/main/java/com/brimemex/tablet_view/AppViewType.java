/*
 * Reads the resources' current configuration on every call, and getInstance builds a new object
 * each time. The smallest width is the same in both orientations, so rotating the screen never
 * changes the answer.
 */
package com.brimemex.tablet_view;

import android.content.Context;

/**
 * Tells whether the app runs in tablet mode: on a screen at least 600dp wide at its smallest.
 */
public class AppViewType {

	private final Context context;

	private AppViewType(Context context) {
		this.context = context;
	}

	public static AppViewType getInstance(Context context) {
		return new AppViewType(context);
	}

	public boolean isTabletModeActivated() {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
