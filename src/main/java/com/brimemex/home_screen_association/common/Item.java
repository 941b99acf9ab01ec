/*
 * Immutable pair set once in the constructor; Page collects these in the order they are added.
 */
package com.brimemex.home_screen_association.common;

/**
 * An item of a paged grid: its id and the path of its image.
 */
public class Item {

	private final int id;
	private final String imagePath;

	public Item(int id, String imagePath) {
		this.id = id;
		this.imagePath = imagePath;
	}

	public int getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}
}
