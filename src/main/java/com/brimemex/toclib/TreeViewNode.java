/*
 * Node of a table of contents with a parent link that addChild sets, so sibling moves go through
 * the parent's child list. previousSibling and nextSibling throw checked exceptions at either end
 * of that list instead of returning null.
 */
package com.brimemex.toclib;

import java.util.ArrayList;

/**
 * A node of a table of contents; its number in the tree ("numTree", such as "1.2") names it.
 */
public class TreeViewNode {

	private final String numTree;
	private TreeViewNode parent;
	private final ArrayList<TreeViewNode> children = new ArrayList<TreeViewNode>();

	public TreeViewNode(String numTree) {
		this.numTree = numTree;
	}

	public String getNumTree() {
		return numTree;
	}

	public TreeViewNode getParent() {
		return parent;
	}

	public void addChild(TreeViewNode child) {
		// Sets the parent link that sibling navigation needs.
		child.parent = this;
		children.add(child);
	}

	public ArrayList<TreeViewNode> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public TreeViewNode getFirstChild() {
		// Throws IndexOutOfBoundsException on a leaf, so check isLeaf first; getLastChild behaves
		// the same.
		return children.get(0);
	}

	public TreeViewNode getLastChild() {
		return children.get(children.size() - 1);
	}

	public TreeViewNode previousSibling() throws FirstChildReached {
		// A node without a parent gets index 0 and so counts as a first child.
		int index = parent == null ? 0 : parent.children.indexOf(this);
		if (index <= 0)
			throw new FirstChildReached(numTree);
		return parent.children.get(index - 1);
	}

	public TreeViewNode nextSibling() throws LastChildReached {
		int index = parent == null ? -1 : parent.children.indexOf(this);
		// For a node without a parent the index is -1, and the first test throws before parent is
		// used. The last child, e.g. index 2 of 3, throws too.
		if (index < 0 || index == parent.children.size() - 1)
			throw new LastChildReached(numTree);
		return parent.children.get(index + 1);
	}
}
