/*
 * Converts the configuration's colour arrays into Android colour ints.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;

import org.json.JSONArray;

/**
 * Shared readers of configuration values.
 */
public class Behavior {

	/**
	 * A colour array of the configuration, such as ["#FFFFFF", "#1565C0"].
	 */
	public static int[] getColors(JSONArray colors) {
		int[] result = new int[colors.length()];
		for (int i = 0; i < result.length; i++)
			result[i] = Color.parseColor(colors.optString(i));
		return result;
	}
}
