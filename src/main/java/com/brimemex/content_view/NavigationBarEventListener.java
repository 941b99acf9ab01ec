/*
 * Callbacks for a content navigation bar. Each receives the tree node on show and the bar, except
 * flip PDF, which receives the flip button. NavigationBar itself calls only back, next and home.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

/**
 * Told of taps on a content navigation bar.
 */
public interface NavigationBarEventListener {
	void onBackClickListener(TreeViewNode node, NavigationBar navBar);

	void onNextClickListener(TreeViewNode node, NavigationBar navBar);

	void onHomeClickListener(TreeViewNode node, NavigationBar navBar);

	void onNavigationBarClickListener(TreeViewNode node, NavigationBar navBar);

	void onFlipPdfClickListener(TreeViewNode node, NavigationButton flipButton);

	void onGlossarClickListener(TreeViewNode node, NavigationBar navBar);

	void onSendEmailClickListener(TreeViewNode node, NavigationBar navBar);

	void onPFLitchClickListener(TreeViewNode node, NavigationBar navBar);
}
