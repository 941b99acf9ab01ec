/*
 * Holds two ints fixed by the constructor; there are no setters, so a changed state needs a new
 * object.
 */
package com.brimemex.history.pieces;

/**
 * The state of the FAQ screen: the expanded row and the tab (the first row on show is not kept).
 */
public class FAQTocHistoryNode {

	private final int expandedItem;
	private final int listType;

	public FAQTocHistoryNode(int expandedItem, int firstVisiblePosition, int listType) {
		this.expandedItem = expandedItem;
		this.listType = listType;
	}

	public int getExpandedItem() {
		return expandedItem;
	}

	public int getListType() {
		return listType;
	}
}
