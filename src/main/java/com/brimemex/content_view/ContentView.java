/*
 * Nests the interface through which content pages reach note and bookmark storage. Every method
 * keys a page by its HTML page, guideline id, TOC type string and language.
 */
package com.brimemex.content_view;

/**
 * The content view's contracts with its host.
 */
public class ContentView {

	/**
	 * Implemented by the host activity: the notes and bookmarks of content pages, per page,
	 * guideline, TOC type ("1" content, "2" tool) and language.
	 */
	public interface NoteBookmarkInteface {
		String getNotedText(String htmlPage, String guidelineId, String tocType, String language);

		void addBookmark(String htmlPage, String nameTree, String guidelineId, String tocType, String language);

		/**
		 * NavigationBar uses this answer to choose between the note image and the noted image.
		 */
		boolean isNoted(String htmlPage, String guidelineId, String tocType, String language);

		void deleteNote(String htmlPage, String guidelineId, String tocType, String language);

		void addNote(String htmlPage, String nameTree, String noteText, String guidelineId, String tocType, String language);
	}
}
