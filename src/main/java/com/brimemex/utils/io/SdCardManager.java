/*
 * Writes a string as UTF-8 to a path, creating missing parent folders and replacing any existing
 * file.
 */
package com.brimemex.utils.io;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the app's files.
 */
public class SdCardManager {

	public SdCardManager(Activity activity) {
	}

	public void writeToFile(String content, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			// Closes the stream even when the write fails; the exception still reaches the caller.
			out.close();
		}
	}
}
