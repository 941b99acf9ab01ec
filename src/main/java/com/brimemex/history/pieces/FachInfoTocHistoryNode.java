/*
 * Immutable pair of ints; the constructor takes listType first, the reverse of FAQTocHistoryNode's
 * order, so arguments must not be swapped.
 */
package com.brimemex.history.pieces;

/**
 * The state of the Fach info screen: the tab and the expanded row.
 */
public class FachInfoTocHistoryNode {

	private final int listType;
	private final int expandedItem;

	public FachInfoTocHistoryNode(int listType, int expandedItem) {
		this.listType = listType;
		this.expandedItem = expandedItem;
	}

	public int getListType() {
		return listType;
	}

	public int getExpandedItem() {
		return expandedItem;
	}
}
