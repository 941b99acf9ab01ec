/*
 * Keeps items in the order added; getItems returns the live list, so changes made through it show
 * here.
 */
package com.brimemex.home_screen_association.common;

import java.util.ArrayList;

/**
 * One page of a paged grid.
 */
public class Page {

	private final ArrayList<Item> items = new ArrayList<Item>();

	public void addItem(Item item) {
		items.add(item);
	}

	public ArrayList<Item> getItems() {
		return items;
	}
}
