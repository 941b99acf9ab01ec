/*
 * Both values are fixed by the constructor and have no setters; a different news item or type
 * needs a new object.
 */
package com.brimemex.history.pieces;

/**
 * The state of the news screens: the news item on show ("0": the list) and the news type.
 */
public class NewsContentHistoryData {

	private final String newsId;
	private final int newsType;

	public NewsContentHistoryData(String newsId, int newsType) {
		this.newsId = newsId;
		this.newsType = newsType;
	}

	public String getNewsId() {
		return newsId;
	}

	public int getNewsType() {
		return newsType;
	}
}
