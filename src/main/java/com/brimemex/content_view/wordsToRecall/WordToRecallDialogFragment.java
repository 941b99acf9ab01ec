/*
 * Builds an alert dialog that lists the configured words under the configured title, with an OK
 * button whose text comes from the common strings.
 */
package com.brimemex.content_view.wordsToRecall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The words to recall ("wordsToRecall" of the extra module): its title and its list of words.
 */
public class WordToRecallDialogFragment extends DialogFragment {

	public WordToRecallDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		JSONObject config = Constants.BehaviouralAppModuleExtraObject.optJSONObject("wordsToRecall");
		// The "words" array must be present: optJSONArray gives null for a missing array, and
		// length() then throws.
		JSONArray words = config.optJSONArray("words");
		String[] items = new String[words.length()];
		for (int i = 0; i < items.length; i++)
			items[i] = words.optString(i);
		// The OK button has no listener, so it only dismisses the dialog; the word rows get no
		// listener either.
		return new AlertDialog.Builder(getActivity()).setTitle(config.optString("title")).setItems(items, null)
				.setPositiveButton(CommonStringBehavior.getInstance().getOkButtonTitle(), null).create();
	}
}
