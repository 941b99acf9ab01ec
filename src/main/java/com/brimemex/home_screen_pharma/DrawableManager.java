/*
 * Constructing it only calls BitmapsHolder.findOrCreateBitmapHolder with the activity and keeps
 * nothing.
 */
package com.brimemex.home_screen_pharma;

import android.app.Activity;

import com.brimemex.dataholders.BitmapsHolder;

/**
 * Prepares the activity's image holder before the home screen loads its button images.
 */
class DrawableManager {

	DrawableManager(Activity activity, int cacheSize) {
		BitmapsHolder.findOrCreateBitmapHolder(activity);
	}
}
