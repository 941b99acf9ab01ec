/*
 * Streams a web-service link into "<target>.part" on a new thread and renames that file to the
 * target only when reading ends without a stop. Progress and completion go through
 * WebserviceConsumerService.send, so the receiver gets them on the main thread. stopDownload is a
 * single static flag shared by all downloads, and each download() call resets it to false.
 */
package com.brimemex.utils.network;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a file off the UI thread: result 101 reports the progress ("downloadProgress", in
 * percent), 100 the finished file ("targetFilePath"). Setting stopDownload stops the running
 * download, which then reports nothing more and leaves no file.
 */
public class FileDownloaderService {

	public static final int RESULT_FINISHED = 100;
	public static final int RESULT_PROGRESS = 101;
	/**
	 * Checked before each read. download() clears it, so a value set before the call does not stop
	 * that download.
	 */
	public static boolean stopDownload;

	public static void download(final String link, final String targetFilePath, final ResultReceiver receiver) {
		stopDownload = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File target = new File(targetFilePath);
				// Writing to a side file means a partial download never sits at the target path.
				File part = new File(targetFilePath + ".part");
				try {
					target.getParentFile().mkdirs();
					HttpURLConnection connection = WebserviceConsumerService.open(link);
					// The length is -1 when the server sends none, and progress then stays at 0.
					int length = connection.getContentLength();
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[4096];
					int done = 0, reported = -1;
					// The loop ends at the end of the stream or when the stop flag is seen.
					for (int n; !stopDownload && (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
						done += n;
						// Whole percent: with a length of 8192 and 4096-byte reads, the first read
						// gives 4096 * 100 / 8192 = 50 and the second gives 100.
						int progress = length > 0 ? done * 100 / length : 0;
						// A result is sent only when the whole percent changes, so there is at
						// most one message per percent rather than one per buffer.
						if (progress != reported) {
							Bundle data = new Bundle();
							data.putInt("downloadProgress", progress);
							WebserviceConsumerService.send(receiver, RESULT_PROGRESS, data);
							reported = progress;
						}
					}
					out.close();
					in.close();
					connection.disconnect();
					// A stopped download or a failed rename deletes the part file and sends no
					// finished result.
					if (stopDownload || !part.renameTo(target)) {
						part.delete();
						return;
					}
					Bundle data = new Bundle();
					data.putString("targetFilePath", targetFilePath);
					WebserviceConsumerService.send(receiver, RESULT_FINISHED, data);
				} catch (IOException e) {
					LogCatManager.printLog(e);
					part.delete();
				}
			}
		}).start();
	}
}
