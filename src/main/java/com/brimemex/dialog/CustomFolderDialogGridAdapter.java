/*
 * Feeds a grid with image views for the items of one page at a time and drives a row of pager
 * buttons. Each button's click calls showPage with its own index. showPage stores the page,
 * recolors all buttons and tells the grid to reload, so getCount, getItem and getView then read
 * from the new page.
 */
package com.brimemex.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.home_screen_association.common.Item;
import com.brimemex.home_screen_association.common.Page;

import java.util.ArrayList;

/**
 * The items of one page of a custom folder; the pager buttons switch the page. Buttons beyond the
 * last page are hidden, and the button of the page on show is marked.
 */
public class CustomFolderDialogGridAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = 0xFF1565C0;
	private static final int UNSELECTED_COLOR = 0xFFBBDEFB;
	private final Activity activity;
	private final Button[] pagerButtons;
	private final ArrayList<Page> pages;
	private int currentPage;

	public CustomFolderDialogGridAdapter(Activity activity, Button[] pagerButtons, boolean showPagerButtons, ArrayList<Page> pages, ArrayList<CustomFolderItem> items) {
		this.activity = activity;
		this.pagerButtons = pagerButtons;
		this.pages = pages;
		for (int i = 0; i < pagerButtons.length; i++) {
			final int page = i;
			pagerButtons[i].setText(String.valueOf(i + 1));
			// A button shows only when its index has a page and there are at least two pages. For
			// example, three buttons with two pages show 1 and 2, and with one page no button
			// shows.
			pagerButtons[i].setVisibility(showPagerButtons && i < pages.size() && pages.size() > 1 ? View.VISIBLE : View.GONE);
			pagerButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(page);
				}
			});
		}
		// Needs at least one page, since getCount reads pages.get(currentPage) right after this.
		showPage(0);
	}

	public void showPage(int page) {
		currentPage = page;
		for (int i = 0; i < pagerButtons.length; i++) {
			pagerButtons[i].setBackgroundColor(i == page ? SELECTED_COLOR : UNSELECTED_COLOR);
			pagerButtons[i].setTextColor(i == page ? 0xFFFFFFFF : 0xFF0D47A1);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.get(currentPage).getItems().size();
	}

	@Override
	public Item getItem(int position) {
		return pages.get(currentPage).getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view when it is an ImageView, and always sets a 64 dp square size
		// before loading the item's image path into it.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		int size = Constants.dpToPx(64);
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		BitmapsHolder.findOrCreateBitmapHolder(activity).setBitmap(image, getItem(position).getImagePath());
		return image;
	}
}
