/*
 * A table-of-contents node that carries a page's title, HTML page, id and guideline id, and hands
 * its position string to TreeViewNode.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

/**
 * A content page in a guideline's table of contents: its title, page, id and guideline. A branch
 * node is a chapter; only leaves are pages.
 */
public class ContentNode extends TreeViewNode {

	private final String title;
	private final String htmlPage;
	private final String id;
	private final String guidelineId;

	public ContentNode(String numTree, String title, String htmlPage, String id, boolean tool, String guidelineId) {
		super(numTree);
		this.title = title;
		this.htmlPage = htmlPage;
		this.id = id;
		this.guidelineId = guidelineId;
	}

	public String getTitle() {
		return title;
	}

	public String getHtmlPage() {
		return htmlPage;
	}

	public String getId() {
		return id;
	}

	public String getGuidelineId() {
		return guidelineId;
	}

	/**
	 * The titles from the top chapter down to this page, joined by " > ".
	 */
	public String getNameTree() {
		// Recurses upward while the parent is a ContentNode. For example, "Dosing" under "Therapy"
		// under "Chapter 2" gives "Chapter 2 > Therapy > Dosing"; a parent of any other type ends
		// the chain.
		return getParent() instanceof ContentNode ? ((ContentNode) getParent()).getNameTree() + " > " + title : title;
	}
}
