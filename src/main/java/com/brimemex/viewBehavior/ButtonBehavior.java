/*
 * Reads a button's text, colours, size and weight exactly as TextViewBehavior does, using the
 * app-wide Constants.context.
 */
package com.brimemex.viewBehavior;

import com.brimemex.appbehavior.Constants;

import org.json.JSONObject;

/**
 * A button's text and look, read as a text's.
 */
public class ButtonBehavior extends TextViewBehavior {

	public ButtonBehavior(JSONObject object) {
		super(Constants.context, object);
	}
}
