/*
 * Checked exception from TreeViewNode.previousSibling; its message is the node's numTree.
 */
package com.brimemex.toclib;

/**
 * Thrown when a node has no sibling before it.
 */
public class FirstChildReached extends Exception {

	public FirstChildReached(String message) {
		super(message);
	}
}
