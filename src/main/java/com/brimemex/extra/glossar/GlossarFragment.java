/*
 * Displays the glossary HTML page in a WebView and, when the behavior enables it, an A–Z list that
 * scrolls the page to a letter. Tapping a letter flashes it in a small overlay view added to the
 * WindowManager, and a RemoveWindow task posted 500 ms later hides it again. The overlay is added
 * in a posted Runnable, so mReady turns true only after that has run, and onDestroyView removes
 * the overlay only in that case. The click listener, RemoveWindow and onDestroyView share
 * mShowing, mPrevLetter and mHandler, which posts back to the thread that created the fragment.
 */
package com.brimemex.extra.glossar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;

import java.io.File;

public class GlossarFragment extends BaseFragment {

	private WebView glossarWebView;
	/**
	 * Labels shown in the list; the click handler takes its letter from alphaPos at the same
	 * position, not from this array.
	 */
	private final String[] alphabets = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private TextView mDialogText;
	private boolean mShowing;
	private boolean mReady;

	private final Handler mHandler = new Handler();
	private final RemoveWindow mRemoveWindow = new RemoveWindow();
	private WindowManager mWindowManager;
	/**
	 * 0 means no letter has been shown yet, so the first tap always makes the overlay visible.
	 */
	private char mPrevLetter = (char) 0;
	private OnSaveHistoryListener historyListener;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.layout_imprint, container,
				false);
		init(v);
		return v;
	}

	/**
	 * Hides the overlay rather than removing it; the view stays attached to the window manager
	 * until onDestroyView.
	 */
	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	private void init(final View v) {
		final GlossarBehavior glossarBehavior = GlossarBehavior.getInstance();

		/**
		 * Start by getting the window manager to then show the selected
		 * letter as an overlay
		 */
		mWindowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		// Inflate dummy dialog
		final LayoutInflater inflate = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it is added to the window manager directly, not to the
		// fragment's view tree.
		mDialogText = (TextView) inflate.inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// Posting defers addView to a later turn of the message loop, and taps made before then
		// are ignored because mReady is still false.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
				// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let touches and keys pass through the
				// overlay to the views beneath it.
				final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);

				mWindowManager.addView(mDialogText, lp);
			}
		});

		glossarWebView = (WebView) v.findViewById(R.id.webViewImprint);
		glossarWebView.getSettings().setJavaScriptEnabled(true);
		// Setting even an empty WebViewClient makes link navigation load inside this WebView
		// instead of opening an external browser.
		glossarWebView.setWebViewClient(new WebViewClient() {

		});

		glossarWebView.setVisibility(View.VISIBLE);
		// ".html" is appended here, so the behavior's page name is expected without an extension.
		glossarWebView.loadUrl(Constants.getGlossarHtmlFilePath()
				+ File.separator + glossarBehavior.getHtmlPageName()
				+ ".html");

		final ListView listSelect = (ListView) v
				.findViewById(R.id.listSelectGlosser);

		// Without the list there is no letter jumping, and the overlay, though added, is never
		// made visible.
		if (glossarBehavior.getShowGLossarList()) {

			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.alphabets, alphabets);
			listSelect.setAdapter(arrayAdapter);
			listSelect.setVisibility(View.VISIBLE);
			final String[] alphaPos = { "A", "B", "C", "D", "E", "F", "G", "H",
					"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
					"T", "U", "V", "W", "W", "W", "Z" };
			listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent,
						final View view, final int position, final long id) {
					if (mReady) {
						// Row 2, for example, gives 'C', which is shown in the overlay and passed
						// to the page.
						final char firstLetter = alphaPos[position].charAt(0);
						// The overlay is shown again only when hidden and the letter differs from
						// the last one; tapping the same letter after it has hidden keeps it
						// hidden while the page still scrolls.
						if (!mShowing && firstLetter != mPrevLetter) {
							mShowing = true;
							mDialogText.setVisibility(View.VISIBLE);
						}
						mDialogText.setText(String.valueOf(firstLetter));
						// Cancelling the pending hide before reposting restarts the timer, so
						// rapid taps keep the overlay up until 500 ms after the last one.
						mHandler.removeCallbacks(mRemoveWindow);
						mHandler.postDelayed(mRemoveWindow, 500);
						mPrevLetter = firstLetter;
						// Calls the page's own scrollTop function, e.g. javascript:scrollTop('C'),
						// which needs the JavaScript enabled above.
						glossarWebView.loadUrl("javascript:scrollTop('"
								+ firstLetter + "')");
					}

				}
			});
		}

		// Any failure building the navigation bar is only logged; the page and the list stay in
		// place.
		try {

			/*
			 * Get Glossar behavior for the navigation bar
			 */
			final GlossarBehavior behavior = GlossarBehavior.getInstance();

			final NavigationBarFragment navigationBar = new NavigationBarFragment(
					behavior);
			navigationBar.onCreateView(getActivity(), v, R.id.headerBarImprint);

		} catch (final Exception e) {
			LogCatManager.printLog(e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The overlay leaves the window manager with the view; a pending add or hide is dropped.
		mHandler.removeCallbacksAndMessages(null);
		// removeView is called only after the posted addView has run, since removing a view that
		// was never added throws.
		if (mReady)
			mWindowManager.removeView(mDialogText);
		// Reset so that a later onCreateView starts again from the not-yet-added state.
		mReady = false;
		mShowing = false;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.historyListener = (OnSaveHistoryListener) activity;
	}

	@Override
	public void saveInHistory() {
		final InfoviewHistoryPiece piece = new InfoviewHistoryPiece(
				132);
		this.historyListener.onSaveHistory(piece);
	}

	/**
	 * Runs on mHandler 500 ms after the last letter tap to hide the overlay.
	 */
	private final class RemoveWindow implements Runnable {
		@Override
		public void run() {
			removeWindow();
		}
	}
}
