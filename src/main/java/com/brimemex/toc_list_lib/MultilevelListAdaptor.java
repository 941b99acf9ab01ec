/*
 * ArrayAdapter over a MultilevelTreeView's visible nodes, taken once at construction and again on
 * each refresh.
 */
package com.brimemex.toc_list_lib;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A list of the visible nodes of a tree; the rows change as its branches open and close.
 */
public class MultilevelListAdaptor<T extends MultilevelTreeView.Node<T>> extends ArrayAdapter<T> {

	private final MultilevelTreeView<T> tree;

	public MultilevelListAdaptor(Context context, int rowLayout, MultilevelTreeView<T> tree) {
		super(context, rowLayout, tree.getVisibleNodes());
		this.tree = tree;
	}

	public MultilevelTreeView<T> getTree() {
		return tree;
	}

	/**
	 * Shows the visible nodes again after a branch changed.
	 */
	public void refresh() {
		// Notices are switched off so that clear and addAll do not each redraw the list. The
		// single notifyDataSetChanged afterwards redraws once and switches notices back on.
		setNotifyOnChange(false);
		clear();
		addAll(tree.getVisibleNodes());
		notifyDataSetChanged();
	}
}
