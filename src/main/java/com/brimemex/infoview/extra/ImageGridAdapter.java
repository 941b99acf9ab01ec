/*
 * Adapts a JSON array to a grid. Each cell is inflated from the given layout once and then reused
 * through convertView. Its title goes into txtGridItem, and its image, looked up in the how-to-use
 * image folder, goes into imgGridItem through the activity's BitmapsHolder. The array is read
 * live, so changes to it show after the next notifyDataSetChanged.
 */
package com.brimemex.infoview.extra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A grid of items, each an image over its title ({"image": ..., "title": ...}).
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Activity activity;
	private final int layout;
	private final JSONArray items;

	public ImageGridAdapter(Activity activity, Activity host, int layout, JSONArray items) {
		this.activity = activity;
		this.layout = layout;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(layout, parent, false);
		JSONObject item = getItem(position);
		((TextView) convertView.findViewById(R.id.txtGridItem)).setText(item.optString("title"));
		// Reused cells get a new title and image every time, so nothing stays from the recycled
		// cell.
		BitmapsHolder.findOrCreateBitmapHolder(activity).setBitmap((ImageView) convertView.findViewById(R.id.imgGridItem),
				Constants.getHowToUseImagesPath() + "/" + item.optString("image"));
		return convertView;
	}
}
