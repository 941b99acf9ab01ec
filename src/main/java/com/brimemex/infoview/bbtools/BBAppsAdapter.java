/*
 * Feeds an ExpandableListView from parallel arrays: parents gives the group titles, children the
 * app texts and icons the icon paths, both indexed [group][child]. Views are built fresh on every
 * call without reusing convertView. Each group gets a bold title row, and each app a row with a 40
 * dp icon loaded through the activity's BitmapsHolder and the app's name. setShowBBNews changes
 * only the child count of group 0, and the list shows that change after notifyDataSetChanged.
 */
package com.brimemex.infoview.bbtools;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;

/**
 * The BB apps by group, each app with its icon and name. Without BB news, the first group (the
 * BB news apps) shows no apps.
 */
public class BBAppsAdapter extends BaseExpandableListAdapter {

	private final Activity activity;
	private final String[] parents;
	/**
	 * children and icons must have the same shape, since getChildView reads icons[group][child]
	 * for every index children allows.
	 */
	private final String[][] children, icons;
	/**
	 * True by default, so every group shows its apps until this is turned off.
	 */
	private boolean showBBNews = true;

	public BBAppsAdapter(Activity activity, String[] parents, String[][] children, String[][] icons) {
		this.activity = activity;
		this.parents = parents;
		this.children = children;
		this.icons = icons;
	}

	public void setShowBBNews(boolean showBBNews) {
		this.showBBNews = showBBNews;
	}

	@Override
	public int getGroupCount() {
		return parents.length;
	}

	@Override
	public int getChildrenCount(int group) {
		// With news off, group 0 still shows its title but expands to nothing; the other groups
		// always report their array length.
		return group == 0 && !showBBNews ? 0 : children[group].length;
	}

	@Override
	public String getGroup(int group) {
		return parents[group];
	}

	/**
	 * The app's name (the text before a '#').
	 */
	@Override
	public String getChild(int group, int child) {
		// "Name#package" gives "Name"; a text with no '#' comes back whole.
		return children[group][child].split("#")[0];
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		// Ids are positions within the group, so they repeat across groups and shift with the
		// data, which matches hasStableIds returning false.
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView title = new TextView(activity);
		title.setText(getGroup(group));
		title.setTypeface(null, Typeface.BOLD);
		title.setTextColor(0xFF0D47A1);
		// A different shade when expanded marks the open group.
		title.setBackgroundColor(isExpanded ? 0xFFBBDEFB : 0xFFE3F2FD);
		int padding = Constants.dpToPx(12);
		title.setPadding(padding, padding, padding, padding);
		return title;
	}

	@Override
	public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = Constants.dpToPx(8);
		row.setPadding(padding, padding, padding, padding);
		ImageView icon = new ImageView(activity);
		BitmapsHolder.findOrCreateBitmapHolder(activity).setBitmap(icon, icons[group][child]);
		int size = Constants.dpToPx(40);
		row.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(activity);
		name.setText(getChild(group, child));
		name.setTextColor(0xFF263238);
		name.setPadding(padding, 0, 0, 0);
		row.addView(name);
		return row;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}
}
