/*
 * Holds the root nodes of a tree parsed from JSON and flattens its open part into rows. load reads
 * a file into nodes through a NodeFactory, recursing into each "children" array with the level one
 * higher. getVisibleNodes walks depth first, adding a node and then, if it is expanded, its
 * children. The expanded flags live on the nodes, so the adaptor and the list view change them and
 * then ask for the visible nodes again.
 */
package com.brimemex.toc_list_lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A tree of nodes whose branches open and close; the visible nodes are the roots and the children
 * of open branches, in tree order.
 */
public class MultilevelTreeView<T extends MultilevelTreeView.Node<T>> {

	private final List<T> roots;

	public MultilevelTreeView(List<T> roots) {
		this.roots = roots;
	}

	/**
	 * Makes a node of one object of a stored list.
	 */
	public interface NodeFactory<T> {
		/**
		 * Must return a new node, because its children list is filled after create returns.
		 */
		T create(JSONObject object, int level);
	}

	/**
	 * The tree stored in a file as a JSON array of nodes, each with its "children"; null when no
	 * list is stored or it cannot be read.
	 */
	public static <T extends Node<T>> MultilevelTreeView<T> load(String path, NodeFactory<T> factory) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try {
			// Reads the whole file as UTF-8 and parses it as one array; a file holding an object
			// fails to parse and gives null.
			String json = new String(java.nio.file.Files.readAllBytes(file.toPath()), Charset.forName("UTF-8"));
			return new MultilevelTreeView<T>(nodes(new JSONArray(json), 0, factory));
		} catch (IOException | JSONException e) {
			// Read and parse errors give the caller only null, the same as a missing file.
			return null;
		}
	}

	private static <T extends Node<T>> List<T> nodes(JSONArray array, int level, NodeFactory<T> factory) throws JSONException {
		List<T> nodes = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			// Each node is created before its children are parsed, so nodes are attached in array
			// order. Example: [{"id":"1","children":[{"id":"1.1"}]}] gives node 1 at level 0 with
			// child 1.1 at level 1.
			T node = factory.create(object, level);
			JSONArray children = object.optJSONArray("children");
			if (children != null)
				node.children.addAll(nodes(children, level + 1, factory));
			nodes.add(node);
		}
		return nodes;
	}

	public List<T> getVisibleNodes() {
		List<T> visible = new ArrayList<T>();
		addVisible(roots, visible);
		return visible;
	}

	private void addVisible(List<T> nodes, List<T> visible) {
		for (T node : nodes) {
			visible.add(node);
			// Example: root A (open, children A1 and A2) and root B (closed, child B1) give A, A1,
			// A2, B.
			if (node.expanded)
				addVisible(node.children, visible);
		}
	}

	public void setAllExpanded(boolean expanded) {
		setExpanded(roots, expanded);
	}

	private void setExpanded(List<T> nodes, boolean expanded) {
		for (T node : nodes) {
			// Leaves stay closed even when everything is opened. The recursion always reaches the
			// children, so collapsing all closes every level.
			node.expanded = expanded && !node.isLeafNode();
			setExpanded(node.children, expanded);
		}
	}

	/**
	 * A node of the tree: its level (0 for the roots), text, id and children.
	 */
	public static class Node<T extends Node<T>> {
		private final int level;
		private final String text;
		private final String id;
		/**
		 * Package-private so the tree's static code can fill it directly; isLeafNode checks this
		 * list.
		 */
		final List<T> children = new ArrayList<T>();
		boolean expanded;

		protected Node(JSONObject object, int level) {
			this.level = level;
			text = object.optString("text");
			id = object.optString("id");
		}

		public int getLevel() {
			return level;
		}

		public String getText() {
			return text;
		}

		public String getId() {
			return id;
		}

		public boolean isLeafNode() {
			return children.isEmpty();
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			// setExpanded(true) on a node without children leaves it false.
			this.expanded = expanded && !isLeafNode();
		}

		/**
		 * The node's key: its id.
		 */
		@Override
		public String toString() {
			// ArrayAdapter's default row shows toString, so a plain row shows the id.
			return id;
		}
	}
}
