/*
 * Paints a view's background from a colour array. Null or empty changes nothing, one colour gives
 * a solid fill, and two or more give a vertical gradient that starts with the first colour at the
 * top.
 */
package com.brimemex.viewBehavior;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.brimemex.appbehavior.Behavior;

import org.json.JSONObject;

/**
 * The background of a view: one colour, or a top-to-bottom gradient of several.
 */
public class ViewBehavior {

	private final int[] colors;

	public ViewBehavior(JSONObject background) {
		// The colours come from the object's "bgColor" array.
		this(Behavior.getColors(background.optJSONArray("bgColor")));
	}

	public ViewBehavior(int[] colors) {
		this.colors = colors;
	}

	public void apply(View view) {
		if (colors == null || colors.length == 0)
			return;
		if (colors.length == 1)
			view.setBackgroundColor(colors[0]);
		else
			view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
	}
}
