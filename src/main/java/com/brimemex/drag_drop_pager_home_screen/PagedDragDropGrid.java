/*
 * A plain GridView typed as a DragDropGrid; the constructor that takes attributes lets it be
 * inflated from a layout file.
 */
package com.brimemex.drag_drop_pager_home_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows one page of its adapter's items at a time.
 */
public class PagedDragDropGrid extends GridView implements DragDropGrid {

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
