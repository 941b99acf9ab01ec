/*
 * Collects the pages of a table-of-contents tree by a depth-first, pre-order walk from a given
 * root, returning them in the order a reader meets them.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

import java.util.ArrayList;

/**
 * Walks a table of contents from a node: its pages are the leaves, in tree order.
 */
public class ContentNavigator<T extends TreeViewNode> {

	public ContentNavigator(T start) {
	}

	public static ArrayList<ContentNode> getAllLeafNode(TreeViewNode root) {
		ArrayList<ContentNode> leaves = new ArrayList<ContentNode>();
		addLeaves(root, leaves);
		return leaves;
	}

	private static void addLeaves(TreeViewNode node, ArrayList<ContentNode> leaves) {
		// A node is collected only when it is both a leaf and a ContentNode. Every node's children
		// are still visited, so pages below a branch of another type are found too.
		if (node.isLeaf() && node instanceof ContentNode)
			leaves.add((ContentNode) node);
		for (TreeViewNode child : node.getChildren())
			addLeaves(child, leaves);
	}
}
