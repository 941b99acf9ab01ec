/*
 * Defines how a grid reports a tapped item, by its content and id, or a tapped page.
 */
package com.brimemex.drag_drop_pager_home_screen;

/**
 * A grid of items on pages.
 */
public interface DragDropGrid {

	/**
	 * Told of taps on a grid's items and pages.
	 */
	interface ClickMessenger {
		void onItemClicked(String content, String id);

		void onParentClicked(int page);
	}
}
