package com.brimemex.stiko.webservices;

import android.app.Activity;
import android.net.Uri;
import android.os.ResultReceiver;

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

	private static String withParameter(String link, Object parameter, String value) {
		return link + "?" + parameter + "=" + Uri.encode(value);
	}
}
