/*
 * Keeps boolean flags in a private SharedPreferences store, "temporary_data" unless another name
 * is given. Writes collect in one editor held by the object, opened by connectDB() or by the first
 * setBoolean(), and reach the store only on commit() or closeDB(). Reads always go to the stored
 * values, so a flag that was set but not yet committed still reads as before.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key/value store of flags, kept across starts. Values set are written on commit() or
 * closeDB().
 */
public class TemporaryDataManager {

	private static final String DEFAULT_STORE = "temporary_data";
	private final SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public TemporaryDataManager(Context context) {
		this(context, DEFAULT_STORE);
	}

	public TemporaryDataManager(Context context, String storeName) {
		preferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
	}

	public void connectDB() {
		editor = preferences.edit();
	}

	public void setBoolean(String key, boolean value) {
		if (editor == null)
			connectDB();
		editor.putBoolean(key, value);
	}

	public boolean getBoolean(String key) {
		// A key that was never stored reads as false.
		return preferences.getBoolean(key, false);
	}

	public void commit() {
		if (editor != null)
			editor.commit();
	}

	public void closeDB() {
		commit();
		editor = null;
	}

	public void clearAll() {
		// Commits at once through a fresh editor; values waiting in the held editor stay there for
		// a later commit().
		preferences.edit().clear().commit();
	}
}
