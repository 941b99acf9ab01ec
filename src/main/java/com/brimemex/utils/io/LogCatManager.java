/*
 * Static wrappers over android.util.Log under one tag: throwables at error level with their stack
 * trace, text at debug level.
 */
package com.brimemex.utils.io;

import android.util.Log;

/**
 * Writes the app's errors and messages to the log.
 */
public class LogCatManager {

	private static final String TAG = "brimemex";

	public static void printLog(Throwable e) {
		// String.valueOf turns a null message into the text "null".
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void printLog(String message) {
		Log.d(TAG, message);
	}
}
