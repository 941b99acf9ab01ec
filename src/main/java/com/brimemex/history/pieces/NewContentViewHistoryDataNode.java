/*
 * Holds what a content view needs to reopen the same page. Three values fixed by the constructor
 * name the page, its guideline and the view type, and the rest are set one by one through setters
 * afterwards. Fields never set keep Java defaults: null strings, false flags and zero ints. A
 * reader therefore sees 0, false or null for anything the saving code did not set.
 */
package com.brimemex.history.pieces;

/**
 * The state of a content view: its page and guideline and how it was shown.
 */
public class NewContentViewHistoryDataNode {

	/**
	 * Final, like guidelineId and viewType: these name the page and can't change once the node is
	 * built.
	 */
	private final String numTree;
	private final String guidelineId;
	private final int viewType;
	/**
	 * The only non-final value the constructor sets; setShowNavigation may still change it later.
	 */
	private boolean showNavigation;
	/**
	 * False until its setter is called, like loadHtmlData.
	 */
	private boolean email;
	private boolean loadHtmlData;
	/**
	 * Null until set; title and webServiceUrl likewise start null.
	 */
	private String specificHtmlPage;
	private String title;
	private String webServiceUrl;
	/**
	 * subType, viewMode and requestFrom start at 0, so 0 is also what a reader gets when nothing
	 * was set.
	 */
	private int subType;
	private int viewMode;
	private int requestFrom;

	public NewContentViewHistoryDataNode(String numTree, String guidelineId, int viewType, boolean showNavigation) {
		this.numTree = numTree;
		this.guidelineId = guidelineId;
		this.viewType = viewType;
		this.showNavigation = showNavigation;
	}

	public String getNumTree() {
		return numTree;
	}

	public String getGuidelineId() {
		return guidelineId;
	}

	public int getViewType() {
		return viewType;
	}

	public boolean isShowNavigation() {
		return showNavigation;
	}

	public void setShowNavigation(boolean showNavigation) {
		this.showNavigation = showNavigation;
	}

	public boolean isEmail() {
		return email;
	}

	public void setEmail(boolean email) {
		this.email = email;
	}

	public boolean isLoadHtmlData() {
		return loadHtmlData;
	}

	public void setLoadHtmlData(boolean loadHtmlData) {
		this.loadHtmlData = loadHtmlData;
	}

	public String getSpecificHtmlPage() {
		return specificHtmlPage;
	}

	public void setSpecificHtmlPage(String specificHtmlPage) {
		this.specificHtmlPage = specificHtmlPage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWebServiceUrl() {
		return webServiceUrl;
	}

	public void setWebServiceUrl(String webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * The node's id is not kept: the numTree names the page.
	 */
	public String getId() {
		return null;
	}

	public int getRequestFrom() {
		return requestFrom;
	}

	public void setRequestFrom(int requestFrom) {
		this.requestFrom = requestFrom;
	}
}
