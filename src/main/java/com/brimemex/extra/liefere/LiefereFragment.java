/*
 * Shows the support page in a WebView under a navigation bar and background image, all taken from
 * LiefereBehaviour. The page is the Liefere HTML file the behavior names, or the general support
 * path when it names none. Every link tap is intercepted and never loaded in place: mail links
 * open a send intent filled from "##"-separated parts, tel links go to the activity with a numeric
 * code when a SIM is active, a WordToRecall link opens a dialog, and web links are passed to the
 * activity. onAttach must run first, because it stores the activity as the listeners used here.
 */
package com.brimemex.extra.liefere;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.views.NavigationBarFragment;

import java.io.File;

public class LiefereFragment extends BaseFragment {
	private OnSaveHistoryListener historyListener;
	/**
	 * Holds the last "tel:" URI built in the phone branch.
	 */
	private String uri;
	private OnLoadFragment loadFragment;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		final View v = inflater.inflate(R.layout.ll_support, container, false);

		// Get the instance of the web view to load the Liefere content page
		final WebView liefereWebView = (WebView) v.findViewById(R.id.supportview);
		liefereWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {

				// Substring checks in order, first match wins; only a "tel:" address takes the phone
				// branch.
				if (url.contains("mailto:")) {

					// Skips the 7 characters of "mailto:", e.g. "mailto:x##Hi##<b>Body</b>" leaves
					// "x##Hi##<b>Body</b>".
					url = url.substring(url.indexOf("mailto:") + 7);
					final Intent emailIntent = new Intent(
							Intent.ACTION_SEND);
					// Parts map in order to recipient, subject and HTML body, and missing parts
					// are simply not set; the example above yields all three extras, with the body
					// converted by Html.fromHtml.
					final String[] arrayOfData = url.split("##");
					if (arrayOfData.length >= 1) {
						emailIntent.putExtra(
								Intent.EXTRA_EMAIL,
								new String[] { arrayOfData[0] });
					}
					if (arrayOfData.length >= 2) {
						emailIntent
								.putExtra(
										Intent.EXTRA_SUBJECT,
										arrayOfData[1]);
					}
					if (arrayOfData.length >= 3) {
						emailIntent.putExtra(
								Intent.EXTRA_TEXT,
								Html.fromHtml(arrayOfData[2]));
					}
					emailIntent.setType("text/plain");
					LiefereFragment.this.startActivity(emailIntent);
				}

				else if (url.startsWith("tel:")) {
					// Takes the text after "tel:", e.g. "tel: 12" leaves " 12", which is trimmed
					// below.
					final String no = url.substring(url.indexOf("tel") + 4);

					// With no active SIM the user sees a message instead, and no call screen is
					// loaded.
					if (Constants.isSimActive(LiefereFragment.this
							.getActivity())) {
						LiefereFragment.this.uri = "tel:" + no.trim();
						LiefereFragment.this.loadFragment
								.onLoadFragment(
										30002,
										LiefereFragment.this.uri);
					} else {
						Constants.showOkButtonText("Please insert valid sim and try again");
					}
				} else if (url.contains("WordToRecall")) {
					final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					// Create and show the dialog.
					final WordToRecallDialogFragment wordToRecallDialogFragment = new WordToRecallDialogFragment();
					// Shown through a new fragment transaction under the tag "Word to recall".
					wordToRecallDialogFragment.show(fragmentManager.beginTransaction(), "Word to recall");
				} else if (url.contains("http") || url.contains("www")) {
					// Web links go to the activity with the URL and INFO_SUPPORT_SCREEN.
					LiefereFragment.this.loadFragment.onLoadFragment(
							1006, url,
							Constants.INFO_SUPPORT_SCREEN);
				}
				// Returning true for every URL, including ones that match no branch, means the
				// WebView never navigates by itself on a link tap.
				return true;
			}
		});
		// Get the behaviour for the Liefere module

		final LiefereBehaviour liefereBehaviour = LiefereBehaviour
				.getInstance();
		// With a file name set, the path is the extra HTML path, then "Liefere", then that name.
		if (liefereBehaviour.getHtmlFileName() != null) {
			liefereWebView.loadUrl(Constants.getExtraHtmlFilePath()
					+ File.separator + "Liefere" + File.separator
					+ liefereBehaviour.getHtmlFileName());

		} else {
			liefereWebView.loadUrl(Constants.getSupportHtmlFilePath());
		}

		// Initialize the navigation bar

		final NavigationBarFragment navigationBar = new NavigationBarFragment(
				liefereBehaviour);
		navigationBar.onCreateView(getActivity(), v, R.id.supportheader);
		// The background is picked by the current orientation, so a view recreated after rotation
		// gets the matching image.
		setBackgroundImage(liefereBehaviour.getBgImage(getResources()
				.getConfiguration().orientation));

		return v;
	}

	// =============================================================
	// Fragment Methods
	// =============================================================

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.historyListener = (OnSaveHistoryListener) activity;
		this.loadFragment = (OnLoadFragment) activity;
	}

	// =============================================================
	// History Save
	// =============================================================

	@Override
	public void saveInHistory() {
		final InfoviewHistoryPiece piece = new InfoviewHistoryPiece(
				Constants.INFO_SUPPORT_SCREEN);
		this.historyListener.onSaveHistory(piece);
	}

}
