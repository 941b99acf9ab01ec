/*
 * Reads a web-service link fully into memory and hands the outcome to a ResultReceiver.
 * startRESTAction does the reading on a new thread. open() sets the time-outs and rejects any
 * status other than 200, get() drains the stream, and send() moves each receiver call onto the
 * main looper; FileDownloaderService uses these helpers too. Links are turned into full URLs by
 * Constants.getWebserviceUrl.
 */
package com.brimemex.utils.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Calls the app's web service off the UI thread. Result 1 carries the answer under RESULT_JSON;
 * any other result carries FAILED_REASON: 1 no connection, 2 time-out, 3 an error answer.
 */
public class WebserviceConsumerService {

	public static final String RESULT_JSON = "com.brimemex.utils.network.result.json";
	public static final String FAILED_REASON = "com.brimemex.utils.network.extra.failed.reason";
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILED = 0;
	public static final int REASON_NO_CONNECTION = 1;
	public static final int REASON_TIMEOUT = 2;
	public static final int REASON_ERROR_ANSWER = 3;
	private static final int TIMEOUT_MILLIS = 15000;

	public static void startRESTAction(Activity activity, final ResultReceiver receiver, final String url, Object body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle result = new Bundle();
				try {
					// The answer is decoded as UTF-8 text.
					result.putString(RESULT_JSON, getText(url));
					send(receiver, RESULT_OK, result);
					// Returning here keeps a success from also sending the failure result below.
					return;
				} catch (ConnectException e) {
					result.putInt(FAILED_REASON, REASON_NO_CONNECTION);
				} catch (SocketTimeoutException e) {
					result.putInt(FAILED_REASON, REASON_TIMEOUT);
				} catch (IOException e) {
					LogCatManager.printLog(e);
					result.putInt(FAILED_REASON, REASON_ERROR_ANSWER);
				}
				send(receiver, RESULT_FAILED, result);
			}
		}).start();
	}

	/**
	 * Results are handed over on the UI thread, where the screens use them.
	 */
	static void send(final ResultReceiver receiver, final int resultCode, final Bundle result) {
		// The receiver runs later, on the main looper, after that thread finishes its current
		// work; the calling thread does not wait for it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				receiver.send(resultCode, result);
			}
		});
	}

	/**
	 * Opens a link of the configuration (relative to the web service address) for reading.
	 */
	static HttpURLConnection open(String link) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.getWebserviceUrl(link)).openConnection();
		// Connecting and each read may take up to 15 seconds; a read that stalls longer throws
		// SocketTimeoutException.
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		// getResponseCode() sends the request, so the status is checked before any body is read. A
		// 404, for example, throws an IOException with the message "<link>: 404".
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException(link + ": " + connection.getResponseCode());
		return connection;
	}

	/**
	 * The answer to a link, read on the calling thread.
	 */
	public static String getText(String link) throws IOException {
		return new String(get(link), "UTF-8");
	}

	static byte[] get(String link) throws IOException {
		HttpURLConnection connection = open(link);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reading stops when read() returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		in.close();
		connection.disconnect();
		return out.toByteArray();
	}
}
