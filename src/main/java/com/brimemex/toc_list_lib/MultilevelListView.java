/*
 * ListView that works only with a MultilevelListAdaptor, which it casts its adapter to. Taps,
 * expandAll, collapseAll and expandAt change the expanded flags in the tree, then call refresh,
 * which rebuilds the visible rows from the tree.
 */
package com.brimemex.toc_list_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list of a tree's nodes: a tap on a branch opens or closes it, after the screen's own listener
 * was told.
 */
public class MultilevelListView extends ListView {

	public MultilevelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private MultilevelListAdaptor<?> adaptor() {
		return (MultilevelListAdaptor<?>) getAdapter();
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The screen's listener runs first and sees the positions as they were; the rows
				// change only after it returns.
				listener.onItemClick(parent, view, position, id);
				MultilevelTreeView.Node<?> node = adaptor().getItem(position);
				// Leaves are skipped, since Node.setExpanded would keep them closed anyway.
				if (!node.isLeafNode()) {
					node.setExpanded(!node.isExpanded());
					adaptor().refresh();
				}
			}
		});
	}

	public void expandAll() {
		setAllExpanded(true);
	}

	public void collapseAll() {
		setAllExpanded(false);
	}

	private void setAllExpanded(boolean expanded) {
		if (getAdapter() == null)
			return;
		adaptor().getTree().setAllExpanded(expanded);
		adaptor().refresh();
	}

	/**
	 * Opens the branch at this row, if the row is a branch.
	 */
	public void expandAt(int position) {
		if (getAdapter() == null || position < 0 || position >= getAdapter().getCount())
			return;
		// A leaf at this row stays closed, because Node.setExpanded never opens a leaf.
		adaptor().getItem(position).setExpanded(true);
		adaptor().refresh();
	}
}
