/*
 * Mutable holder for one news item, with one getter and setter per field and no checks. It is
 * filled from the news database and read by the list adapter, the content view and
 * NewsToolManager. Every field is null, 0 or false until it is set.
 */
package com.brimemex.newstool;

/**
 * One news item, as stored in the news database and shown in the news list.
 */
public class NewsToolProfile {

	private String id;
	private String date;
	private String title;
	private String content;
	private int section;
	/**
	 * Read flag: false shows the item bold with the unread mark and counts it in
	 * NewsToolManager.getNewsCount.
	 */
	private boolean isvisited;
	private String type;
	private String iconLink;
	private String videoDownloadLink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public boolean isIsvisited() {
		return isvisited;
	}

	public void setIsvisited(boolean isvisited) {
		this.isvisited = isvisited;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String getVideoDownloadLink() {
		return videoDownloadLink;
	}

	public void setVideoDownloadLink(String videoDownloadLink) {
		this.videoDownloadLink = videoDownloadLink;
	}
}
