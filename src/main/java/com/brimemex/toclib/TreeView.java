/*
 * Wraps a root TreeViewNode whose numTree is empty. Added nodes become the root's children, and
 * getNode searches depth first from the root by numTree.
 */
package com.brimemex.toclib;

/**
 * A table of contents: its top-level nodes hang under a root node without content.
 */
public class TreeView<E extends TreeViewNode> {

	private final TreeViewNode root = new TreeViewNode("");

	public void addChild(E node) {
		root.addChild(node);
	}

	public TreeViewNode getRootNode() {
		return root;
	}

	public TreeViewNode getNode(String numTree) throws NoNodeFoundException {
		TreeViewNode node = find(root, numTree);
		if (node == null)
			throw new NoNodeFoundException(numTree);
		return node;
	}

	private static TreeViewNode find(TreeViewNode node, String numTree) {
		// The root itself matches the empty numTree. The first match in depth-first order wins:
		// looking for "1.1" visits "1" before its child.
		if (numTree.equals(node.getNumTree()))
			return node;
		for (TreeViewNode child : node.getChildren()) {
			TreeViewNode found = find(child, numTree);
			if (found != null)
				return found;
		}
		return null;
	}
}
