/*
 * Parses one drop-down row from JSON into its title style, its background and its Target, all
 * fixed at construction.
 */
package com.brimemex.home_screen_pharma;

import android.content.Context;

import com.brimemex.appbehavior.Target;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a home button's drop-down: "title", "background" and "target", as a home button has.
 */
class PopupItem {

	private final TextViewBehavior titleBehavior;
	private final ViewBehavior bgBehavior;
	private final Target target;

	PopupItem(Context context, JSONObject item) throws JSONException {
		// "title" and "background" are read with getJSONObject, so if either is missing a
		// JSONException is thrown and DynamicDropDown shows no popup at all.
		titleBehavior = new TextViewBehavior(context, item.getJSONObject("title"));
		bgBehavior = new ViewBehavior(item.getJSONObject("background"));
		target = Target.initForAndroid(item);
	}

	public TextViewBehavior getTitleBehavior() {
		return titleBehavior;
	}

	public ViewBehavior getBgBehavior() {
		return bgBehavior;
	}

	public Target getTarget() {
		return target;
	}
}
