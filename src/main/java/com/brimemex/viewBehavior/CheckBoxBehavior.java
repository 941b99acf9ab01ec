/*
 * Reads a check box label's text, colours, size and weight exactly as TextViewBehavior does, using
 * the app-wide Constants.context.
 */
package com.brimemex.viewBehavior;

import com.brimemex.appbehavior.Constants;

import org.json.JSONObject;

/**
 * A check box's label and look, read as a text's.
 */
public class CheckBoxBehavior extends TextViewBehavior {

	public CheckBoxBehavior(JSONObject object) {
		super(Constants.context, object);
	}
}
