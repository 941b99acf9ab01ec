/*
 * Builds the plain-text form of the same result as the PDF, once, in the constructor;
 * getEmailText() only returns it. The static parser turns the result JSON into the label/value
 * pairs that both generators take.
 */
package com.brimemex.utils.io.pdf.Stiko;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The text of a vaccination check result: title, the name entered with the date, then a line per
 * entry of the result.
 */
public class StikoInteractiveTextGenerator {

	private final String emailText;

	public StikoInteractiveTextGenerator(String title, String dateLabel, String inputText, ArrayList<String[]> entries) {
		// For example, title "T", an empty input text, date label "Stand" and one entry {"A", "1"}
		// give "T\n\nStand <date>\n\nA: 1\n".
		StringBuilder text = new StringBuilder(title).append("\n\n");
		if (inputText.length() > 0)
			text.append(inputText).append("\n");
		text.append(dateLabel).append(" ").append(DateFormat.getDateInstance().format(new Date())).append("\n\n");
		for (String[] entry : entries)
			text.append(entry[0]).append(": ").append(entry[1]).append("\n");
		emailText = text.toString();
	}

	/**
	 * The entries of a result {"items": [{"label": ..., "value": ...}, ...]}; none when it cannot
	 * be read.
	 */
	public static ArrayList<String[]> prepareInteractiveDataList(String json) {
		ArrayList<String[]> entries = new ArrayList<String[]>();
		try {
			// A missing "items" array or unreadable text throws here and leaves the list empty. An
			// item that is not an object ends the loop early, and the entries read before it stay
			// in the list. optString does not fail on a missing label or value.
			JSONArray items = new JSONObject(json).getJSONArray("items");
			for (int i = 0; i < items.length(); i++)
				entries.add(new String[] { items.getJSONObject(i).optString("label"), items.getJSONObject(i).optString("value") });
		} catch (JSONException e) {
			return entries;
		}
		return entries;
	}

	public String getEmailText() {
		return emailText;
	}
}
