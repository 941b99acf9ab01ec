/*
 * Static helpers that build request links and pass them to WebserviceConsumerService or
 * FileDownloaderService. Results come back only through the given ResultReceiver. List requests
 * add one query pair of name and value, with only the value URL-encoded. PDF downloads put the
 * encoded node id into the path and write to the file path that Constants gives for that node.
 */
package com.brimemex.stiko.webservices;

import android.app.Activity;
import android.net.Uri;
import android.os.ResultReceiver;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.network.FileDownloaderService;
import com.brimemex.utils.network.WebserviceConsumerService;

/**
 * The app's web service calls. Each answers through the receiver, as WebserviceConsumerService
 * says.
 */
public class StikoWebserviceManager {

	/**
	 * The answer holds "news_items_counter".
	 */
	public static void fetchNewsCount(String webServiceLink, Object parameter, Activity activity, ResultReceiver receiver) {
		WebserviceConsumerService.startRESTAction(activity, receiver, webServiceLink, null);
	}

	/**
	 * The answer is the list under that name: a JSON array of nodes.
	 */
	public static void fetchFAQList(String link, Object parameter, String listType, Activity activity, ResultReceiver receiver) {
		WebserviceConsumerService.startRESTAction(activity, receiver, withParameter(link, parameter, listType), null);
	}

	public static void fetchFachInfoList(String link, Object parameter, String listName, Activity activity, ResultReceiver receiver) {
		WebserviceConsumerService.startRESTAction(activity, receiver, withParameter(link, parameter, listName), null);
	}

	/**
	 * Downloads the PDF of a Ratgeber page (its node id) to the page's PDF file.
	 */
	public static void fetchRatgeberPdfFile(String downloadLink, Activity activity, ResultReceiver receiver, String nodeId) {
		// Example: link "L" and node "a b" fetch "L/a%20b.pdf". Uri.encode also encodes "/", so a
		// node id stays a single path segment.
		FileDownloaderService.download(downloadLink + "/" + Uri.encode(nodeId) + ".pdf", Constants.getRatgeberPDFFilePath(nodeId), receiver);
	}

	public static void fetchFachInfoPdfFile(String downloadLink, Activity activity, ResultReceiver receiver, String nodeId) {
		FileDownloaderService.download(downloadLink + "/" + Uri.encode(nodeId) + ".pdf", Constants.getFachInfoPDFFilePath(nodeId), receiver);
	}

	private static String withParameter(String link, Object parameter, String value) {
		// The parameter goes in as its toString without encoding; only the value is encoded.
		// Parameter "list" and value "a&b" give "L?list=a%26b".
		return link + "?" + parameter + "=" + Uri.encode(value);
	}
}
