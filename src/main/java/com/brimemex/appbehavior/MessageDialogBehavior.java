/*
 * Builds a MessageDialog from a dialog's JSON object for subclasses, which call init with that
 * object.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a configured message dialog: "title", "htmlPage" (a page under the extra pages) or "text",
 * "checkBox" and "acceptButtonText".
 */
public class MessageDialogBehavior {

	protected MessageDialog init(JSONObject dialogObject) throws JSONException {
		MessageDialog dialog = new MessageDialog();
		dialog.title = dialogObject.optString("title");
		// Required: getString throws JSONException when it is missing, while a missing title falls
		// back to an empty string.
		dialog.acceptButtonText = dialogObject.getString("acceptButtonText");
		// The null fallback tells a missing page apart from an empty one; "text" is read only when
		// there is no page, and it is then required.
		String page = dialogObject.optString("htmlPage", null);
		if (page != null)
			dialog.htmlPage = Constants.getExtraHtmlFilePath() + "/" + page;
		else
			dialog.text = new TextViewBehavior(Constants.context, dialogObject.getJSONObject("text"));
		JSONObject checkBox = dialogObject.optJSONObject("checkBox");
		if (checkBox != null)
			dialog.checkBox = new CheckBoxBehavior(checkBox);
		return dialog;
	}
}
