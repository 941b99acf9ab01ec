/*
 * Shows a bundled HTML page in a WebView with JavaScript on, under a navigation bar built from a
 * new QuickDrugViewBehaviour, and routes link taps back to the hosting activity. onAttach must run
 * before any link is tapped or history is saved, because it stores the activity as the
 * OnLoadFragment and OnSaveHistoryListener used there. Links containing "Settings_View" or web
 * addresses go to onLoadFragment with numeric codes, and mailto links open an email send intent.
 */
package com.brimemex.extra.drug_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;

public class QuickDrugView extends BaseFragment implements View.OnClickListener {
	private OnSaveHistoryListener historyListener;
	private OnLoadFragment loadFragment;

	/**
	 * The display where the content is shown
	 */
	private WebView webview;
	private final String expandFrom = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the imprint layout, so the WebView and header are looked up by their imprint ids.
		final View v = inflater.inflate(R.layout.layout_imprint, container,
				false);

		init(v);

		return v;
	}

	/**
	 * Does all action related to view initialization, configurations
	 * 
	 * @param v
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init(final View v) {

		// Initialize the view elements
		this.webview = (WebView) v.findViewById(R.id.webViewImprint);
		// The loaded page may run JavaScript; the SuppressLint annotation above silences the
		// matching lint warning.
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.setVisibility(View.VISIBLE);

		this.webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				if (QuickDrugView.this.expandFrom
						.contains("expandInformation")) {
					QuickDrugView.this.webview.loadUrl("");
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checks run in order and the first match wins, so a URL holding both
				// "Settings_View" and "http" takes the settings branch.
				if (url.contains("Settings_View")) {
					// There is no return here, so control reaches the super call at the end, and
					// its result decides whether the WebView loads the URL itself.
					QuickDrugView.this.loadFragment
							.onLoadFragment(10);
				} else if (url.contains("http") || url.contains("www")) {
					// Web links go to the activity together with the URL, and returning true stops
					// the WebView from loading them in place.
					QuickDrugView.this.loadFragment.onLoadFragment(
							1006,
							url);
					return true;
				} else if (url.contains("mailto:")) {

					// Keeps everything after the first colon, e.g. "mailto:x" becomes "x";
					// anything after the address stays part of the recipient.
					url = url
							.substring(url.indexOf(":") + 1);
					final Intent emailIntent = new Intent(
							Intent.ACTION_SEND);
			// FLAG_ACTIVITY_NEW_TASK starts the mail app in its own task.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { url });
					QuickDrugView.this.startActivity(emailIntent);
					return true;
				}
				// Any other URL, such as a local file link, gets the default handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// A missing or corrupt behavior resource is only logged; the WebView then gets no page and
		// the navigation bar is not built.
		try {

			/*
			 * Get behavior of this content view to get text table etc.
			 */
			final QuickDrugViewBehaviour behavior = new QuickDrugViewBehaviour();

			/* Initialize navigation bar */
			final NavigationBarFragment navigationBar = new NavigationBarFragment(
					behavior);
			navigationBar.onCreateView(getActivity(), v, R.id.headerBarImprint);

			// Load the HTML page which is to displayed in the web view
			this.webview.loadUrl(Constants.getQuickDrugViewHtmlFilePath() + "/"
					+ behavior.getHtmlPageName());
		} catch (final ResourceNotFoundOrCorruptException e) {

			/* print it to console */
			LogCatManager.printLog(e);
		}
	}

	/**
	 * The click handler for the view
	 * 
	 * @param v
	 *            The view which received the click event
	 */
	@Override
	public void onClick(final View v) {

	}

	// ===========================================================
	// Fragment Methods
	// ===========================================================

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host activity does not implement both
		// interfaces.
		this.historyListener = (OnSaveHistoryListener) activity;
		this.loadFragment = (OnLoadFragment) activity;
	}

	// ===========================================================
	// History Methods
	// ===========================================================

	@Override
	public void saveInHistory() {
		// The history entry carries only this numeric screen id.
		final InfoviewHistoryPiece piece = new InfoviewHistoryPiece(
				111);
		this.historyListener.onSaveHistory(piece);
	}
}
