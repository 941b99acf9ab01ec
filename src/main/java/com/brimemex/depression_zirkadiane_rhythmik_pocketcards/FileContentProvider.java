/*
 * Serves files by absolute path through content URIs it builds itself: uriFor appends the path to
 * the authority, and openFile opens that path read-only whatever mode is requested. Only reading
 * is supported; query and insert return null, and delete and update return 0.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the app's own files (PDFs, the user guide's video) to other apps:
 * content://<package>.FileContentProvider<path> reads the file at that path.
 */
public class FileContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.brimemex.depression_zirkadiane_rhythmik_pocketcards.FileContentProvider";

	public static Uri uriFor(String path) {
		return Uri.parse("content://" + AUTHORITY + path);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Only paths ending in ".pdf" get a MIME type; for any other path the caller must set the
		// type in its intent, as the video intent in MainActivity does.
		return uri.getPath().endsWith(".pdf") ? "application/pdf" : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
