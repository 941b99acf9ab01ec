/*
 * Reads a guideline's table-of-contents design from the configuration and hands out its navigation
 * bar colours as a list.
 */
package com.brimemex.appbehavior;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The design of a guideline's table of contents ("tocDesign" of the configuration, by guideline
 * id): the colours of its navigation bar.
 */
public class GuidelineTOCItemDesign {

	private final JSONObject design;

	public GuidelineTOCItemDesign(String guidelineId) throws ResourceNotFoundOrCorruptException {
		design = Constants.appConfiguration.optJSONObject("tocDesign").optJSONObject(guidelineId);
		// A guideline without an entry fails here with the checked exception, before any getter
		// can run.
		if (design == null)
			throw new ResourceNotFoundOrCorruptException("No design for guideline " + guidelineId);
	}

	public ArrayList<Integer> getNavigationBarColorsArrayList() {
		int[] colors = Behavior.getColors(design.optJSONArray("navigationBarColors"));
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Boxed one by one, keeping the configuration order.
		for (int color : colors)
			list.add(color);
		return list;
	}
}
