/*
 * Reads the text, colours, size and weight once in the constructor, and apply() writes them onto a
 * view. A missing colour stays null and a missing size reads as 0; apply() then leaves the view's
 * own value in place.
 */
package com.brimemex.viewBehavior;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brimemex.appbehavior.Behavior;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A text and its look, from a configuration object: "text", "textColor", "textSize" (sp),
 * "bold" and "bgColor".
 */
public class TextViewBehavior {

	private String text;
	private final int[] textColor;
	private final float textSize;
	private final int[] bgColor;
	private int style;

	public TextViewBehavior(Context context, JSONObject object) {
		text = object.optString("text");
		JSONArray colors = object.optJSONArray("textColor");
		// Colour arrays are converted by Behavior.getColors. Only the first text colour is used,
		// while the background may be a gradient of all its colours.
		textColor = colors == null ? null : Behavior.getColors(colors);
		colors = object.optJSONArray("bgColor");
		bgColor = colors == null ? null : Behavior.getColors(colors);
		// 0 when missing; any size of 0 or less leaves the view's text size unchanged.
		textSize = (float) object.optDouble("textSize", 0);
		style = object.optBoolean("bold") ? Typeface.BOLD : Typeface.NORMAL;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns this so the call can be chained, for example into apply().
	 */
	public TextViewBehavior setText(String text) {
		this.text = text;
		return this;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * A view that holds no text only takes the background.
	 */
	public void apply(View view) {
		if (bgColor != null)
			new ViewBehavior(bgColor).apply(view);
	}

	public void apply(TextView view) {
		// The cast selects the View overload, so the background code is shared; without the cast,
		// this method would call itself.
		apply((View) view);
		view.setText(text);
		if (textColor != null)
			view.setTextColor(textColor[0]);
		if (textSize > 0)
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Keeps the view's current typeface family and changes only the style.
		view.setTypeface(view.getTypeface(), style);
	}
}
