/*
 * Turns configured colour arrays into top-to-bottom GradientDrawables and sets a drawable as a
 * view's background.
 */
package com.brimemex.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Drawables made from configured colours.
 */
public class ResourceManager {

	public static GradientDrawable createGradientDrawable(int[] colors) {
		// A one-colour array is doubled, so {c} becomes {c, c} and the gradient shows as a flat
		// fill of that colour.
		if (colors.length == 1)
			colors = new int[] { colors[0], colors[0] };
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}

	public static void setDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
