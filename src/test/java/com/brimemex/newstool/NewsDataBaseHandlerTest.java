/*
 * Tests NewsDataBaseHandler through a handler built in setUp on Robolectric's application. BB news
 * go in through addNewsToolNewsItem and client news through addNewsToolNewsItemClient. Each
 * carries a section given as a string: "0" for BB and "1" for client here, the numbers the getters
 * take. Read counts, deletion and video fields are checked only through the handler's own getters
 * and setters.
 */
package com.brimemex.newstool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsDataBaseHandlerTest {

	private NewsDataBaseHandler database;

	@Before
	public void setUp() {
		database = new NewsDataBaseHandler(RuntimeEnvironment.getApplication());
	}

	private void addBB(ArrayList<NewsToolProfile> old, String id) {
		// Every field is fixed except the id. old is the previous list, from which the read flag
		// is taken by id, and null means there is none.
		database.addNewsToolNewsItem(old, id, "0", "01.12.2026", "Titel " + id, "Text", "0", "", null, false);
	}

	private static NewsToolProfile visited(String id) {
		NewsToolProfile news = new NewsToolProfile();
		news.setId(id);
		news.setIsvisited(true);
		return news;
	}

	@Test
	public void upsertTakesTheReadFlagFromTheOldList() {
		ArrayList<NewsToolProfile> old = new ArrayList<NewsToolProfile>();
		old.add(visited("A1"));
		// The old entry's id A1 differs from a1 only in case, yet a1 comes back read, so the id
		// match ignores case.
		addBB(old, "a1");
		addBB(old, "b1");
		assertEquals(1, database.getNewsReadStatus("a1"));
		assertEquals(0, database.getNewsReadStatus("b1"));
		// an update without an old list resets the row to unread, and adds no second row
		addBB(null, "a1");
		assertEquals(0, database.getNewsReadStatus("a1"));
		assertEquals(2, database.getAllNewsItemsBB(0).size());
	}

	@Test
	public void readAndUnreadCountsTakeOnlyBBNews() {
		addBB(null, "a1");
		addBB(null, "b1");
		database.addNewsToolNewsItemClient(null, "c1", "1", "02.12.2026", "Client", "Text", "0", "", null, false);
		assertEquals(1, database.updateNewsReadStatus("a1", 0, true));
		// Only a1 and b1 count. After a1 is read there is one read and one unread, and the client
		// item c1 is in neither count.
		assertEquals(1, database.getAllNewsReadCount());
		assertEquals(1, database.getAllNewsUnReadCount());
		assertEquals(1, database.getNewsUnReadCount(0));
		// all BB news of a section at once
		assertEquals(2, database.setNewsRead(0));
		assertEquals(2, database.getAllNewsReadCount());
		// Reading the client item marks it visited but leaves the read count at 2.
		database.updateNewsReadStatus("c1", 1, true);
		assertTrue(database.getAllNewsItemsClient(1).get(0).isIsvisited());
		assertEquals(2, database.getAllNewsReadCount());
	}

	@Test
	public void deleteOldNewsKeepsOnlyTheListedIdsOfTheSection() {
		addBB(null, "a1");
		addBB(null, "b1");
		addBB(null, "c1");
		// 'a1' and c1 both keep their rows, so quotes and spaces around the ids are ignored. The
		// empty entry matches nothing, and b1 is deleted.
		database.deleteOldNews(0, "'a1', c1 ,''");
		ArrayList<NewsToolProfile> left = database.getAllNewsItemsBB(0);
		assertEquals(2, left.size());
		assertEquals("a1", left.get(0).getId());
		assertEquals("c1", left.get(1).getId());
		// a null list deletes nothing
		database.deleteOldNews(0, null);
		assertEquals(2, database.getAllNewsItemsBB(0).size());
	}

	@Test
	public void deleteAllNewsReturnsTheSectionAndEmptiesBothTables() {
		addBB(null, "a1");
		database.addNewsToolNewsItemClient(null, "c1", "1", "02.12.2026", "Client", "Text", "0", "", null, false);
		// Only section 1's items, here c1, are returned, yet both sections end up empty.
		ArrayList<NewsToolProfile> dropped = database.deleteAllNews(1);
		assertEquals("c1", dropped.get(0).getId());
		assertTrue(database.getAllNewsItemsBB(0).isEmpty());
		assertTrue(database.getAllNewsItemsClient(1).isEmpty());
	}

	@Test
	public void videoPathsAndDownloadingFlags() {
		database.addNewsToolNewsItem(null, "v1", "0", "01.12.2026", "Video", "Text", "1", "thumb.png", null, false);
		database.updateNewsVideoDownloadedPath("v1", "/videos/v1.mp4");
		assertEquals("/videos/v1.mp4", database.getNewsVideoDownloadedPath("v1"));
		// Every item whose path matches is moved to the new path; there is one here, so the call
		// returns 1.
		assertEquals(1, database.updateNewsVideoDownloadedPathByPath("/videos/v1.mp4", "/sd/v1.mp4"));
		NewsToolProfile video = database.getAllNewsItemsBB(0).get(0);
		assertEquals("/sd/v1.mp4", video.getVideoDownloadLink());
		assertEquals("thumb.png", video.getIconLink());
		assertTrue(database.getAllVideoList().contains("/sd/v1.mp4"));
		database.setVideoDownloading("v1");
		assertTrue(database.isVideoDownloading("v1"));
		// The downloading flag is cleared per id by setVideoDownloaded, or for all items by
		// clearAllVideoDownloadingStatus.
		database.setVideoDownloaded("v1");
		assertFalse(database.isVideoDownloading("v1"));
		database.setVideoDownloading("v1");
		database.clearAllVideoDownloadingStatus();
		assertFalse(database.isVideoDownloading("v1"));
	}
}
