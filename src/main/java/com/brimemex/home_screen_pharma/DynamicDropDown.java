/*
 * Builds a new PopupWindow around a ListView each time showPopup is called. The drop-down's
 * "items" become PopupItems, and PopupAdapter draws them with the drop-down row layout. A tap
 * dismisses the popup and routes the item's Target to the host activity. That activity must
 * implement both OnLoadFragment and PharmaHomeViewFragment.HomeViewClick, since the click casts it
 * to either.
 */
package com.brimemex.home_screen_pharma;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brimemex.appbehavior.Target;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.modules.OnLoadFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The drop-down of a home button (target 1007): a list of its "items" under the button, each
 * opening its own target as a home button does.
 */
class DynamicDropDown {

	/**
	 * Replaced on each showPopup; the click listener reads this field at click time and dismisses
	 * whatever window it holds then.
	 */
	private PopupWindow popupWindow;

	public void showPopup(final Activity activity, View anchor, JSONObject dropDownObj, double height, int widthPercentage, String bgColor, View v) throws JSONException {
		// getJSONArray and getJSONObject throw JSONException for a missing or malformed entry, so
		// one bad item stops the popup before anything is shown.
		JSONArray items = dropDownObj.getJSONArray("items");
		final ArrayList<PopupItem> popupItems = new ArrayList<PopupItem>();
		for (int i = 0; i < items.length(); i++)
			popupItems.add(new PopupItem(activity, items.getJSONObject(i)));

		ListView list = new ListView(activity);
		list.setAdapter(new PopupAdapter(activity, R.layout.layout_drop_down_list_item, popupItems));
		// Color.parseColor throws IllegalArgumentException for a colour string it can't parse.
		list.setBackgroundColor(Color.parseColor(bgColor));
		// Width as a share of the screen: at 1080 px and 80 percent, 1080 * 80 / 100 = 864 px;
		// multiplying before dividing keeps integer division from dropping the fraction.
		int width = activity.getResources().getDisplayMetrics().widthPixels * widthPercentage / 100;
		popupWindow = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bgColor)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				Target target = popupItems.get(position).getTarget();
				// Id 1011 goes to onLoadFragment with the target's first extra, which must exist;
				// every other id goes to homeItemClicked as a string.
				if (target.getId() == 1011)
					((OnLoadFragment) activity).onLoadFragment(target.getId(), target.getExtras()[0], "", view);
				else
					((PharmaHomeViewFragment.HomeViewClick) activity).homeItemClicked("", String.valueOf(target.getId()), "", target.getExtras());
			}
		});
		// The negative y offset lifts the popup by height pixels, so it overlaps the anchor
		// instead of opening below it; height is truncated to int.
		popupWindow.showAsDropDown(anchor, 0, -(int) height);
	}
}
