/*
 * Checked exception from TreeViewNode.nextSibling; its message is the node's numTree.
 */
package com.brimemex.toclib;

/**
 * Thrown when a node has no sibling after it.
 */
public class LastChildReached extends Exception {

	public LastChildReached(String message) {
		super(message);
	}
}
