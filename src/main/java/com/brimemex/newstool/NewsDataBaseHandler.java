/*
 * Keeps news items in a local SQLite database with two tables of identical layout, "bb" and
 * "client", plus a separate key-value store of per-video downloading flags. Callers add or update
 * items by news id, change read status and video paths, count read and unread rows, read a section
 * back as NewsToolProfile objects, and prune or wipe rows. Among the data methods, only the client
 * add, the read-status update, the client listing and deleteAllNews touch the client table;
 * everything else works on the bb table. Nearly every method opens a writable database, runs its
 * statements and closes it again, reusing the shared mCursor field for its query.
 */
package com.brimemex.newstool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brimemex.utils.io.TemporaryDataManager;

import java.util.ArrayList;

public class NewsDataBaseHandler extends SQLiteOpenHelper {
    /**
     * Any change to this number makes the helper call onUpgrade, which drops both tables and loses
     * every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "database_news_tools";

    private static final String tbl_newstool_client_table_news_items = "newstool_client_news_items";
    private static final String tbl_newstool_client_table_news_items_col_id = "_id";
    private static final String tbl_newstool_client_table_news_items_col_news_id = "_news_id";
    private static final String tbl_newstool_client_table_news_items_col_news_section = "_news_section";
    private static final String tbl_newstool_client_table_news_items_col_news_date = "_news_date";
    private static final String tbl_newstool_client_table_news_items_col_news_title = "_news_title";
    private static final String tbl_newstool_client_table_news_items_col_news_description = "_news_description";
    private static final String tbl_newstool_client_table_news_items_col_news_type = "_news_type";
    private static final String tbl_newstool_client_table_news_items_col_news_video_thumb_image = "_news_video_thumbnail";
    private static final String tbl_newstool_client_table_news_items_col_news_video_downloaded_path = "_news_video_downloaded_device_path";
    private static final String tbl_newstool_client_table_news_items_col_news_read_status = "_news_read_status";
    private static final String tbl_newstool_client_table_news_items_col_extra_1 = "_news_extracol_1";
    private static final String tbl_newstool_client_table_news_items_col_extra_2 = "_news_extracol_2";
    private static final String tbl_newstool_client_table_news_items_col_extra_3 = "_news_extracol_3";

    /**
     * Read status is the only integer data column. Ids, sections, dates and types are stored as
     * text, so int sections passed by callers are compared as quoted text in the queries below.
     */
    private static final String tbl_newstool_client_table_news_items_create_statement = "create table "
            + tbl_newstool_client_table_news_items + " ("
            + tbl_newstool_client_table_news_items_col_id + " integer primary key autoincrement, "
            + tbl_newstool_client_table_news_items_col_news_id + " text null, "
            + tbl_newstool_client_table_news_items_col_news_section + " text null, "
            + tbl_newstool_client_table_news_items_col_news_date + " text null, "
            + tbl_newstool_client_table_news_items_col_news_title + " text null, "
            + tbl_newstool_client_table_news_items_col_news_description + " text null, "
            + tbl_newstool_client_table_news_items_col_news_type + " text null, "
            + tbl_newstool_client_table_news_items_col_news_video_thumb_image + " text null, "
            + tbl_newstool_client_table_news_items_col_news_video_downloaded_path + " text null, "
            + tbl_newstool_client_table_news_items_col_news_read_status + " integer, "
            + tbl_newstool_client_table_news_items_col_extra_1 + " text null, "
            + tbl_newstool_client_table_news_items_col_extra_2 + " text null, "
            + tbl_newstool_client_table_news_items_col_extra_3 + " text null );";

    /**
     * Same columns as the client table; this is the table most queries below read and write.
     */
    private static final String tbl_newstool_bb_table_news_items = "newstool_bb_news_items";
    private static final String tbl_newstool_bb_table_news_items_col_id = "_id";

    private static final String tbl_newstool_bb_table_news_items_col_news_id = "_news_id";
    private static final String tbl_newstool_bb_table_news_items_col_news_section = "_news_section";
    private static final String tbl_newstool_bb_table_news_items_col_news_date = "_news_date";
    private static final String tbl_newstool_bb_table_news_items_col_news_title = "_news_title";
    private static final String tbl_newstool_bb_table_news_items_col_news_description = "_news_description";
    private static final String tbl_newstool_bb_table_news_items_col_news_type = "_news_type";
    private static final String tbl_newstool_bb_table_news_items_col_news_video_thumb_image = "_news_video_thumbnail";
    private static final String tbl_newstool_bb_table_news_items_col_news_video_downloaded_path = "_news_video_downloaded_device_path";
    private static final String tbl_newstool_bb_table_news_items_col_news_read_status = "_news_read_status";
    private static final String tbl_newstool_bb_table_news_items_col_extra_1 = "_news_extracol_1";
    private static final String tbl_newstool_bb_table_news_items_col_extra_2 = "_news_extracol_2";
    private static final String tbl_newstool_bb_table_news_items_col_extra_3 = "_news_extracol_3";

    private static final String tbl_newstool_bb_table_news_items_create_statement = "create table "
            + tbl_newstool_bb_table_news_items + " ("
            + tbl_newstool_bb_table_news_items_col_id + " integer primary key autoincrement, "
            + tbl_newstool_bb_table_news_items_col_news_id + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_section + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_date + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_title + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_description + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_type + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_video_thumb_image + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_video_downloaded_path + " text null, "
            + tbl_newstool_bb_table_news_items_col_news_read_status + " integer, "
            + tbl_newstool_bb_table_news_items_col_extra_1 + " text null, "
            + tbl_newstool_bb_table_news_items_col_extra_2 + " text null, "
            + tbl_newstool_bb_table_news_items_col_extra_3 + " text null );";

    /**
     * Shared by all query methods. Each call overwrites it with its own query and closes that
     * cursor before returning.
     */
    private Cursor mCursor;
    /**
     * Separate key-value store opened under the same name as the SQLite database. It holds only
     * the per-video downloading flags and is distinct from the local SQLiteDatabase variables also
     * called db.
     */
    private final TemporaryDataManager db;


    public NewsDataBaseHandler(Context context) {
        // Passing the name and version lets the helper create the tables through onCreate on first
        // use and rebuild them through onUpgrade when DATABASE_VERSION differs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        db = new TemporaryDataManager(context, DATABASE_NAME);

    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same column layout, and neither statement depends on the other.
        db.execSQL(tbl_newstool_bb_table_news_items_create_statement);
        db.execSQL(tbl_newstool_client_table_news_items_create_statement);

    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops before recreating, so an upgrade discards all rows instead of migrating them.
        db.execSQL("drop table if exists " + tbl_newstool_bb_table_news_items);
        db.execSQL("drop table if exists " + tbl_newstool_client_table_news_items);

        onCreate(db);
    }

    /**
     * Tolerates null so callers can pass whatever the last query left in the field.
     */
    private void closeCursor(Cursor mCursor) {
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * Closes the handle from getWritableDatabase; the next method call reopens it.
     */
    private void closeDB(SQLiteDatabase db) {
        db.close();
    }


    /**
     * Add a news item into the news table, or update it if it already exists
     *
     * @return status - row id of the inserted row or number of updated rows
     */
    public synchronized long addNewsToolNewsItem(ArrayList<NewsToolProfile> oldNewsArrayList, String newsID,
                                                 String newsSection, String newsDate, String newsTitle,
                                                 String newsDescription, String newsType, String newsThumbnailPath,
                                                 String newsVideoDownloadedPath, boolean newsReadStatus) {
        long status;
        SQLiteDatabase db = this.getWritableDatabase();
        // Looks for an existing bb row with this news id; whether one exists decides between
        // update and insert below.
        mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_id + "=?",
                new String[]{String.valueOf(newsID)}, null, null, null);
        // The read flag written comes from oldNewsArrayList, not from the newsReadStatus argument.
        // The list is scanned with a case-insensitive id compare, and the last matching entry's
        // visited flag wins. An id missing from the list, or a null or empty list, is stored as
        // unread (0). With entries "N1" visited then "n1" unvisited, newsID "N1" is stored as 0.
        boolean isRead=false;
        if((oldNewsArrayList!=null)&&(oldNewsArrayList.size()>0)){
            for(int i=0; i<oldNewsArrayList.size();i++){
                if(oldNewsArrayList.get(i).getId().equalsIgnoreCase(newsID)){
                    isRead=oldNewsArrayList.get(i).isIsvisited();
                }
            }
        }

        // With an existing row, every row carrying this id is updated and status is the count of
        // changed rows. Otherwise status is the new row id, or -1 if the insert fails. The
        // downloaded-video-path column is never written here, so an update keeps any path already
        // stored.
        if (mCursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(tbl_newstool_bb_table_news_items_col_news_id, newsID);
            values.put(tbl_newstool_bb_table_news_items_col_news_section, newsSection);
            values.put(tbl_newstool_bb_table_news_items_col_news_date, newsDate);
            values.put(tbl_newstool_bb_table_news_items_col_news_title, newsTitle);
            values.put(tbl_newstool_bb_table_news_items_col_news_description, newsDescription);
            values.put(tbl_newstool_bb_table_news_items_col_news_type, newsType);
            values.put(tbl_newstool_bb_table_news_items_col_news_read_status, isRead ? 1 : 0);
            values.put(tbl_newstool_bb_table_news_items_col_news_video_thumb_image, newsThumbnailPath);

            status = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});

        } else {
            ContentValues values = new ContentValues();

            values.put(tbl_newstool_bb_table_news_items_col_news_id, newsID);
            values.put(tbl_newstool_bb_table_news_items_col_news_section, newsSection);
            values.put(tbl_newstool_bb_table_news_items_col_news_date, newsDate);
            values.put(tbl_newstool_bb_table_news_items_col_news_title, newsTitle);
            values.put(tbl_newstool_bb_table_news_items_col_news_description, newsDescription);
            values.put(tbl_newstool_bb_table_news_items_col_news_type, newsType);
            values.put(tbl_newstool_bb_table_news_items_col_news_read_status, isRead ? 1 : 0);
            values.put(tbl_newstool_bb_table_news_items_col_news_video_thumb_image, newsThumbnailPath);

            status = db.insert(tbl_newstool_bb_table_news_items, null, values);

        }
        // The cursor and then the database are closed, so no handle stays open between calls.
        closeCursor(mCursor);
        closeDB(db);
        return status;

    }

    /**
     * Add a news item into the client news table, or update it if it already exists
     *
     * @return status - row id of the inserted row or number of updated rows
     */
    public long addNewsToolNewsItemClient(ArrayList<NewsToolProfile> oldNewsArrayList, String newsID,
                                          String newsSection, String newsDate, String newsTitle,
                                          String newsDescription, String newsType, String newsThumbnailPath,
                                          String newsVideoDownloadedPath, boolean newsReadStatus) {
        // Same insert-or-update as addNewsToolNewsItem but against the client table. Unlike that
        // method, this one is not synchronized.
        long status;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_newstool_client_table_news_items, null,
                tbl_newstool_client_table_news_items_col_news_id + "=?",
                new String[]{String.valueOf(newsID)}, null, null, null);
        // Same read-flag rule: the last case-insensitive match in oldNewsArrayList, else 0.
        boolean isRead=false;
        if((oldNewsArrayList!=null)&&(oldNewsArrayList.size()>0)){
            for(int i=0; i<oldNewsArrayList.size();i++){
                if(oldNewsArrayList.get(i).getId().equalsIgnoreCase(newsID)){
                    isRead=oldNewsArrayList.get(i).isIsvisited();
                }
            }
        }

        if (mCursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(tbl_newstool_client_table_news_items_col_news_id, newsID);
            values.put(tbl_newstool_client_table_news_items_col_news_section, newsSection);
            values.put(tbl_newstool_client_table_news_items_col_news_date, newsDate);
            values.put(tbl_newstool_client_table_news_items_col_news_title, newsTitle);
            values.put(tbl_newstool_client_table_news_items_col_news_description, newsDescription);
            values.put(tbl_newstool_client_table_news_items_col_news_type, newsType);
            values.put(tbl_newstool_client_table_news_items_col_news_read_status, isRead ? 1 : 0);
            values.put(tbl_newstool_client_table_news_items_col_news_video_thumb_image, newsThumbnailPath);

            status = db.update(tbl_newstool_client_table_news_items, values,
                    tbl_newstool_client_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});

        } else {
            ContentValues values = new ContentValues();

            values.put(tbl_newstool_client_table_news_items_col_news_id, newsID);
            values.put(tbl_newstool_client_table_news_items_col_news_section, newsSection);
            values.put(tbl_newstool_client_table_news_items_col_news_date, newsDate);
            values.put(tbl_newstool_client_table_news_items_col_news_title, newsTitle);
            values.put(tbl_newstool_client_table_news_items_col_news_description, newsDescription);
            values.put(tbl_newstool_client_table_news_items_col_news_type, newsType);
            values.put(tbl_newstool_client_table_news_items_col_news_read_status, isRead ? 1 : 0);
            values.put(tbl_newstool_client_table_news_items_col_news_video_thumb_image, newsThumbnailPath);

            status = db.insert(tbl_newstool_client_table_news_items, null, values);

        }
        closeCursor(mCursor);
        closeDB(db);
        return status;

    }

    /**
     * Update news video thumbnail for the news item
     *
     * @param newsID               - news item id
     * @param newsThumbnailBitmapBytes - thumbnail
     * @return number of updated rows
     */
    private int updateNewsVideoThumbnail(String newsID, String newsThumbnailBitmapBytes) {
        // Writes the thumbnail column of every bb row with this id. The count of changed rows is
        // logged and returned, and it is 0 when the id is not stored.
        int updateStatus;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_newstool_bb_table_news_items_col_news_video_thumb_image, newsThumbnailBitmapBytes);

        updateStatus = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});
        closeDB(db);
        if (updateStatus > 0) {
            Log.i("BB_News", "Video thumbnail updated for news id:" + newsID);
        } else {
            Log.i("BB_News", "Video thumbnail not updated for news id:" + newsID);
        }
        return updateStatus;

    }

    /**
     * Update news downloaded video info - downloaded local path
     *
     * @param newsID                  - news item id
     * @param videoDeviceDownloadPath - downloaded video info - downloaded local device path
     * @return number of updated rows
     */
    public int updateNewsVideoDeviceDownloadPath(String newsID, String videoDeviceDownloadPath) {
        // Writes the same downloaded-path column as updateNewsVideoDownloadedPath, so both methods
        // have the same effect on bb rows with this id.
        int status;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path, videoDeviceDownloadPath);
        status = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});

        closeDB(db);
        return status;

    }

    /**
     * Update news downloaded video path
     *
     * @param newsID                  - news item id
     * @param newsVideoDownloadedPath - downloaded video path
     * @return number of updated rows
     */
    public int updateNewsVideoDownloadedPath(String newsID, String newsVideoDownloadedPath) {
        int status;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path, newsVideoDownloadedPath);
        status = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});
        closeDB(db);
        return status;

    }

    /**
     * Replace a news downloaded video path with a new one
     *
     * @param existingVideoPath       - current downloaded video path
     * @param newsVideoDownloadedPath - new downloaded video path
     * @return number of updated rows
     */
    public int updateNewsVideoDownloadedPathByPath(String existingVideoPath, String newsVideoDownloadedPath) {
        int status;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path, newsVideoDownloadedPath);
        // Matches rows by their current path instead of by id, so every bb row sharing
        // existingVideoPath is repointed in one statement.
        status = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_video_downloaded_path + "=?", new String[]{String.valueOf(existingVideoPath)});
        closeDB(db);
        return status;

    }

    /**
     * Get news downloaded local device video path
     *
     * @param newsID - news item id
     * @return newsVideoPath - news downloaded local device video path
     */
    public String getNewsVideoDownloadedPath(String newsID) {
        // Stays null both when no bb row has this id and when the row's path column holds null.
        String newsVideoPath = null;

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_newstool_bb_table_news_items, new String[]{tbl_newstool_bb_table_news_items_col_news_video_downloaded_path},
                tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)}, null, null, null);
        if (mCursor.moveToFirst()) {
            // Only the path column was requested, so index 0 is that column.
            newsVideoPath = mCursor.getString(0);
        }

        closeCursor(mCursor);
        closeDB(db);
        return newsVideoPath;

    }

    /**
     * Update news read status
     *
     * @param newsID         - news item id
     * @param newsType       - 0 for BB news, otherwise client news
     * @param newsReadStatus - readStatus
     * @return number of updated rows
     */
    public int updateNewsReadStatus(String newsID, int newsType, boolean newsReadStatus) {

        int updateStatus;
        SQLiteDatabase db = this.getWritableDatabase();

        // Type 0 selects the bb table and any other value the client table. ContentValues binds
        // the boolean as 1 or 0, which matches the test for 1 used when items are read back.
        if (newsType == 0) {
            ContentValues values = new ContentValues();
            values.put(tbl_newstool_bb_table_news_items_col_news_read_status, newsReadStatus);

            updateStatus = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});

            closeDB(db);
        } else {
            ContentValues values = new ContentValues();
            values.put(tbl_newstool_client_table_news_items_col_news_read_status, newsReadStatus);

            updateStatus = db.update(tbl_newstool_client_table_news_items, values, tbl_newstool_client_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsID)});

            closeDB(db);
        }

        return updateStatus;
    }

    /**
     * Marks every bb row of the section as read (1) and returns how many rows changed; client rows
     * are not touched.
     */
    public int setNewsRead(int newsSection) {

        int updateStatus;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(tbl_newstool_bb_table_news_items_col_news_read_status, 1);

        updateStatus = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_section + "='" + newsSection + "'", null);
        closeDB(db);


        return updateStatus;
    }

    /**
     * Get unread news count of a given type [BB/CLIENT]
     *
     * @param newsSection - news category tyoe
     * @return news count
     */
    public int getNewsUnReadCount(int newsSection) {
        // Counts bb rows of the section whose read status is 0. The moveToFirst check only guards
        // getCount, because an empty result leaves 0 either way.
        int newsCount = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_section + "='" + newsSection + "' and " +
                        tbl_newstool_bb_table_news_items_col_news_read_status + "='" + 0 + "'", null, null, null, null);

        if (mCursor.moveToFirst()) {
            newsCount = mCursor.getCount();
        }
        closeCursor(mCursor);
        closeDB(db);
        return newsCount;

    }

    /**
     * Get unread news count for all sections
     *
     * @return news count
     */
    public int getAllNewsUnReadCount() {
        // Same unread count taken over every section of the bb table; client rows are not
        // included.
        int newsCount = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_read_status + "='" + 0 + "'", null, null, null, null);

        if (mCursor.moveToFirst()) {
            newsCount = mCursor.getCount();
        }
        closeCursor(mCursor);
        closeDB(db);
        return newsCount;

    }

    /**
     * Get read news count for all sections
     *
     * @return news count
     */
    public int getAllNewsReadCount() {
        // Counts bb rows with read status 1 across all sections; client rows are not counted.
        int newsCount = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_read_status + "='" + 1 + "'", null, null, null, null);

        if (mCursor.moveToFirst()) {
            newsCount = mCursor.getCount();
        }
        closeCursor(mCursor);
        closeDB(db);
        return newsCount;

    }

    /**
     * Get all video downloaded device path list
     *
     * @return videoList - video downloaded device path list
     */
    public ArrayList<String> getAllVideoList() {

        // Collects downloaded paths from bb rows, sorted by news id descending. The id column is
        // text, so "9" sorts ahead of "10".
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> videoList = new ArrayList<>();


        // Excludes rows holding the literal text 'null'. Rows whose column is SQL NULL are also
        // left out, since a comparison with NULL is never true.
        mCursor = db.query(tbl_newstool_bb_table_news_items, new String[]{tbl_newstool_bb_table_news_items_col_news_video_downloaded_path},
                tbl_newstool_bb_table_news_items_col_news_video_downloaded_path + "<>'null'" ,
                null, null, null, tbl_newstool_bb_table_news_items_col_news_id + " DESC");

        while (mCursor.moveToNext()) {
            String localVideoPath = mCursor.getString(0);

            videoList.add(localVideoPath);

        }

        closeCursor(mCursor);
        closeDB(db);
        return videoList;

    }

    /**
     * Delete news rows of a section whose ids are not in the given list
     *
     * @param newsSection - news category
     * @param newsIDListtoDelete - comma separated list of news ids to keep
     */
    public void deleteOldNews(int newsSection, String newsIDListtoDelete) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The id list is split on commas, and each token is trimmed and stripped of one pair of
        // enclosing single quotes; empty tokens are dropped. For "'a1', b2,,'c3'" this gives ids
        // a1, b2, c3 and placeholders "?,?,?". The ids are bound as parameters rather than written
        // into the SQL text.
        ArrayList<String> newsIds = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        // A null list becomes NOT IN(NULL), which is never true, so no row is deleted.
        if (newsIDListtoDelete == null) {
            placeholders.append("NULL");
        } else {
            for (String token : newsIDListtoDelete.split(",")) {
                String newsId = token.trim();
                if (newsId.length() >= 2 && newsId.startsWith("'") && newsId.endsWith("'")) {
                    newsId = newsId.substring(1, newsId.length() - 1);
                }
                if (newsId.isEmpty()) {
                    continue;
                }
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                newsIds.add(newsId);
            }
        }

        // Removes bb rows of this section whose id is not among the kept ids. Other sections and
        // the client table are left untouched.
        db.delete(tbl_newstool_bb_table_news_items, tbl_newstool_bb_table_news_items_col_news_id +
                " NOT IN(" + placeholders + ") and " + tbl_newstool_bb_table_news_items_col_news_section + "='" + newsSection + "'",
                newsIds.toArray(new String[0]));
        closeCursor(mCursor);
        closeDB(db);

    }

    /**
     * Get News read status
     *
     * @param newsID - newsId
     * @return newsReadStatus - status
     */
    public synchronized int getNewsReadStatus(String newsID) {
        // Returns the read status of the first bb row with this id, or 0 when nothing matches, so
        // an unknown id reads as unread.
        int newsReadStatus = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_id + "=?",
                new String[]{String.valueOf(newsID)}, null, null, null);

        if (mCursor.moveToFirst()) {
            newsReadStatus = mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_read_status));

        }
        closeCursor(mCursor);
        closeDB(db);
        return newsReadStatus;


    }

    /**
     * Get all news of BB
     *
     * @param newsSection - section ID
     * @return newsItemsList - list of news
     */
    public synchronized ArrayList<NewsToolProfile> getAllNewsItemsBB(int newsSection) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one NewsToolProfile per bb row of the section, in the order the query returns
        // them.
        ArrayList<NewsToolProfile> newsItemsList = new ArrayList<>();

        mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_section + "='" + newsSection + "'", null, null, null, null);

        // An empty section skips the loop and yields an empty list, never null.
        if ((mCursor != null) && (mCursor.moveToFirst())) {
            do {

                NewsToolProfile newsItem = new NewsToolProfile();

                newsItem.setId(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_id)));
                newsItem.setDate(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_date)));
                newsItem.setTitle(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_title)));

                newsItem.setContent(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_description)));
                newsItem.setSection(mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_section)));

                // Only a stored 1 counts as visited; 0 or any other value gives false.
                int isvisited = mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_read_status));

                if (isvisited == 1) {
                    newsItem.setIsvisited(true);
                } else {
                    newsItem.setIsvisited(false);
                }

                newsItem.setType(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_type)));

                // The thumbnail and downloaded-path columns are copied only for type "1" items.
                // For other types those profile fields are left unset by this method.
                if (newsItem.getType().equals("1")) {
                    newsItem.setIconLink(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_video_thumb_image)));
                    newsItem.setVideoDownloadLink(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path)));

                }

                newsItemsList.add(newsItem);
            } while (mCursor.moveToNext());

        }
        closeCursor(mCursor);
        closeDB(db);
        return newsItemsList;


    }

    /**
     * Get all news of client
     *
     * @param newsSection - section ID
     * @return newsItemsList - list of news
     */
    public ArrayList<NewsToolProfile> getAllNewsItemsClient(int newsSection) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Client-table counterpart of getAllNewsItemsBB with the same column mapping and type "1"
        // rule; not synchronized.
        ArrayList<NewsToolProfile> newsItemsList = new ArrayList<>();

        mCursor = db.query(tbl_newstool_client_table_news_items, null,
                tbl_newstool_client_table_news_items_col_news_section + "='" + newsSection + "'", null, null, null, null);

        if ((mCursor != null) && (mCursor.moveToFirst())) {

            do {
                NewsToolProfile newsItem = new NewsToolProfile();

                newsItem.setId(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_id)));
                newsItem.setDate(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_date)));
                newsItem.setTitle(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_title)));

                newsItem.setContent(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_description)));
                newsItem.setSection(mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_section)));

                int isvisited = mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_read_status));

                if (isvisited == 1) {
                    newsItem.setIsvisited(true);
                } else {
                    newsItem.setIsvisited(false);
                }

                newsItem.setType(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_type)));
                if (newsItem.getType().equals("1")) {
                    newsItem.setIconLink(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_video_thumb_image)));
                    newsItem.setVideoDownloadLink(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_client_table_news_items_col_news_video_downloaded_path)));

                }
                newsItemsList.add(newsItem);
            } while (mCursor.moveToNext());

        }
        closeCursor(mCursor);
        closeDB(db);
        return newsItemsList;


    }

    /**
     * Store video downloading status
     *
     * @param videoID - video id
     */
    public void setVideoDownloading(String videoID) {

        // The flag is stored under the video id and committed straight away.
        db.setBoolean(videoID, true);
        db.commit();
    }

    /**
     * Store video downloaded status
     *
     * @param videoId - video id
     */
    public void setVideoDownloaded(String videoId) {

        // Marks a finished download by setting the same key back to false.
        db.setBoolean(videoId, false);
        db.commit();
    }

    /**
     * Get video downloading status
     *
     * @param videoId - video id
     */
    boolean isVideoDownloading(String videoId) {
        // Reads the flag written by setVideoDownloading or setVideoDownloaded for this id.
        return db.getBoolean(videoId);

    }

    /**
     * Clear video downloaded status
     *
     */
    public void clearAllVideoDownloadingStatus() {

        // Clears every flag in the key-value store; the SQLite tables are not affected.
        db.clearAll();
    }


    /**
     * Takes a snapshot of one section, then empties both tables entirely, whatever section was
     * passed. Section 0 is read from the bb table and any other value from the client table. The
     * returned list is that snapshot, so callers still have the removed items.
     */
    public ArrayList<NewsToolProfile> deleteAllNews(int newsSection) {
        ArrayList<NewsToolProfile> newsToolProfileArrayList;
        SQLiteDatabase db = this.getWritableDatabase();

        if (newsSection ==0){

            newsToolProfileArrayList = getAllNewsItemsBB(newsSection);

        } else{

            newsToolProfileArrayList = getAllNewsItemsClient(newsSection);
        }

        // the lookups above close the database, so reopen it
        db = this.getWritableDatabase();
        // Both deletes pass a null where clause, so every row goes; each deleted-row count is only
        // logged, not returned.
        int status = db.delete(tbl_newstool_client_table_news_items, null,null);
        Log.v("News delete Client",status+" ");
        status = db.delete(tbl_newstool_bb_table_news_items, null,null);
        Log.v("News delete BB",status+" ");


        return newsToolProfileArrayList;
    }
}
