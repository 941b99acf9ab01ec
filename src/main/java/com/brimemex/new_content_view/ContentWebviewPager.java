/*
 * Builds a fresh WebView for each page the ViewPager asks for, with JavaScript on, the shared
 * WebViewClient and the JS interface object registered under JS_INTERFACE. Each WebView gets its
 * ContentNode as its tag, so code holding the view can tell which page it shows. Views are added
 * in instantiateItem and removed in destroyItem. The WebView itself is the key object, which
 * isViewFromObject compares by identity.
 */
package com.brimemex.new_content_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.appbehavior.Constants;
import com.brimemex.content_view.ContentNode;

import java.util.ArrayList;

/**
 * One WebView per page. A page of a guideline is loaded from the guideline's pages; a single iland
 * page (of no guideline) from the app's page folder; the view mode changes neither. With loadHtmlData the listener gives each page's HTML.
 */
class ContentWebviewPager extends PagerAdapter {

	/** The name under which page scripts reach the JS interface. */
	static final String JS_INTERFACE = "JSInterface";
	private final Activity activity;
	private final ArrayList<ContentNode> pages;
	private final WebViewClient client;
	private final boolean loadHtmlData;
	private final ContentView.LoadHtmlDataListener<ContentNode> listener;
	private final Object jsInterface;

	ContentWebviewPager(Activity activity, ArrayList<ContentNode> pages, WebViewClient client, String guidelineId, String specificHtmlPage,
			boolean loadHtmlData, ContentView.LoadHtmlDataListener<ContentNode> listener, Object jsInterface, int mode) {
		this.activity = activity;
		this.pages = pages;
		this.client = client;
		this.loadHtmlData = loadHtmlData;
		this.listener = listener;
		this.jsInterface = jsInterface;
	}

	/**
	 * The file URL of a page.
	 */
	String getPageUrl(ContentNode page) {
		if (page.getGuidelineId() == null)
			return "file://" + Constants.getHtmlFilePhysicalPath() + "/" + page.getHtmlPage();
		return Constants.getGuidelineHtmlFilePath(page.getGuidelineId()) + "/" + page.getHtmlPage();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(client);
		webView.addJavascriptInterface(jsInterface, JS_INTERFACE);
		ContentNode page = pages.get(position);
		if (loadHtmlData)
			webView.loadDataWithBaseURL(getPageUrl(page), listener.getHtmlDataToLoadInWebView(page), "text/html", "UTF-8", null);
		else
			webView.loadUrl(getPageUrl(page));
		webView.setTag(page);
		container.addView(webView);
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
