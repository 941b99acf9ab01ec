/*
 * Reads tab titles and colours from a configuration object and builds equal-width text tabs into a
 * given container. setTabContainer rebuilds all the tabs and reapplies the stored selection, so
 * setSelection and setClickListeners act on the tabs of the latest build, and listeners must be
 * set again after each rebuild.
 */
package com.brimemex.appbehavior;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The tabs of a screen ("tabs": "titles", "selectedColor", "unselectedColor", "textColor"); the
 * selected tab is marked by its colour.
 */
public class TabBehavior {

	private final ArrayList<String> titles = new ArrayList<String>();
	private final int selectedColor, unselectedColor, textColor;
	private final ArrayList<TextView> tabs = new ArrayList<TextView>();
	private int selection;

	public TabBehavior(JSONObject tabs) {
		JSONArray names = tabs.optJSONArray("titles");
		// A missing titles array leaves the list empty instead of failing.
		for (int i = 0; names != null && i < names.length(); i++)
			titles.add(names.optString(i));
		// Only the first colour of each array is used.
		selectedColor = Behavior.getColors(tabs.optJSONArray("selectedColor"))[0];
		unselectedColor = Behavior.getColors(tabs.optJSONArray("unselectedColor"))[0];
		textColor = Behavior.getColors(tabs.optJSONArray("textColor"))[0];
	}

	public void setTabContainer(LinearLayout container) {
		setTabContainer(container, titles);
	}

	public void setTabContainer(LinearLayout container, ArrayList<String> titles) {
		container.removeAllViews();
		// Old tabs leave both the container and the list, so indices start at zero again.
		tabs.clear();
		for (String title : titles) {
			TextView tab = new TextView(container.getContext());
			tab.setText(title);
			tab.setTextColor(textColor);
			tab.setGravity(Gravity.CENTER);
			int padding = Constants.dpToPx(10);
			tab.setPadding(padding, padding, padding, padding);
			// Width 0 with weight 1 shares the width equally: three tabs in a 300 px container get
			// 100 px each.
			container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		// Keeps the previous selection across rebuilds; an index past the new tab count marks no
		// tab.
		setSelection(selection);
	}

	public void setSelection(int selection) {
		this.selection = selection;
		for (int i = 0; i < tabs.size(); i++)
			tabs.get(i).setBackgroundColor(i == selection ? selectedColor : unselectedColor);
	}

	public int getSelection() {
		return selection;
	}

	public void setClickListeners(int tabIndex, View.OnClickListener listener) {
		// The index must be below the tab count of the last build, or an IndexOutOfBoundsException
		// follows.
		tabs.get(tabIndex).setOnClickListener(listener);
	}
}
