/*
 * Fragment that shows one stored news item, chosen by the id and type in its arguments, so it must
 * be built through newInstance. Each time its view is created, it looks the item up in the news
 * database and fills in the title, the date and the HTML text. The host activity must implement
 * OnSaveHistoryListener: onAttach casts the activity to it, and saveInHistory sends it a piece
 * holding the same id and type.
 */
package com.brimemex.newstool;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.history.pieces.NewsContentHistoryData;
import com.brimemex.views.NavigationBarFragment;

/**
 * One news item: its title, date and text.
 */
public class NewsToolContentView extends BaseFragment {

	/** Set when a news item was deleted, so that the news list loads again. */
	public static boolean newsDeleted;
	private static final String ARG_NEWS_ID = "newsId";
	private static final String ARG_NEWS_TYPE = "newsType";
	private OnSaveHistoryListener historyListener;

	public static NewsToolContentView newInstance(String newsId, int newsType) {
		NewsToolContentView fragment = new NewsToolContentView();
		Bundle args = new Bundle();
		args.putString(ARG_NEWS_ID, newsId);
		args.putInt(ARG_NEWS_TYPE, newsType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.news_content_view, container, false);
		// Builds the header from the news tool's header configuration into the headerNewsContent
		// container.
		new NavigationBarFragment(NewsToolBehaviour.getInstance()).onCreateView(getActivity(), v, R.id.headerNewsContent);
		String id = getArguments().getString(ARG_NEWS_ID);
		int newsType = getArguments().getInt(ARG_NEWS_TYPE);
		NewsDataBaseHandler database = new NewsDataBaseHandler(getActivity());
		// The type picks the table: BB_NEWS reads the BB news, any other type reads the client
		// news. Every stored item is scanned. When no id matches, the text views keep the layout's
		// own text; when ids repeat, the last match wins.
		for (NewsToolProfile news : newsType == NewsToolFragment.BB_NEWS ? database.getAllNewsItemsBB(newsType) : database.getAllNewsItemsClient(newsType))
			if (news.getId().equals(id)) {
				((TextView) v.findViewById(R.id.txtNewsContentTitle)).setText(news.getTitle());
				((TextView) v.findViewById(R.id.txtNewsContentDate)).setText(news.getDate());
				((TextView) v.findViewById(R.id.txtNewsContentText)).setText(Html.fromHtml(news.getContent()));
			}
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement the listener.
		historyListener = (OnSaveHistoryListener) activity;
	}

	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(135);
		// Stores the arguments, not the shown text, so reopening from history looks the item up in
		// the database again.
		piece.setDataNode(new NewsContentHistoryData(getArguments().getString(ARG_NEWS_ID), getArguments().getInt(ARG_NEWS_TYPE)));
		historyListener.onSaveHistory(piece);
	}
}
