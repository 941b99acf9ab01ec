/*
 * Binds each news item to a recycled row view. The title turns bold and the side mark takes the
 * unread colour until the item is marked visited. getView is the only data path: the row layout is
 * inflated once per new row, and every field is set again for each position.
 */
package com.brimemex.newstool;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;

import java.util.ArrayList;

/**
 * The rows of the news list: title, date and whether the news is read (an unread one is bold with
 * a coloured mark). It shows a copy of the news list that it is given, so that a list refilled off
 * the UI thread (load more) changes nothing on show until a new adapter is set.
 */
public class NewsToolAdapter extends ArrayAdapter<NewsToolProfile> {

	/**
	 * Full-alpha ARGB values handed to setBackgroundColor for the mark view, one for unread items
	 * and one for read items.
	 */
	private static final int UNREAD_COLOR = 0xFFD32F2F;
	private static final int READ_COLOR = 0xFFCFD8DC;
	private final int layout;

	public NewsToolAdapter(Context context, int layout, ArrayList<NewsToolProfile> news, NewsToolBehaviour behaviour) {
		super(context, layout, new ArrayList<NewsToolProfile>(news));
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Android passes back an old row as convertView, and it already holds the layout, so
		// inflation happens only when none is given.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		NewsToolProfile news = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.txtNewsTitle);
		title.setText(news.getTitle());
		// Both branches set the typeface and the colour explicitly, because a recycled row may
		// still be bold and red from an unread item it showed before.
		title.setTypeface(null, news.isIsvisited() ? Typeface.NORMAL : Typeface.BOLD);
		((TextView) convertView.findViewById(R.id.txtNewsDate)).setText(news.getDate());
		convertView.findViewById(R.id.viewNewsRead).setBackgroundColor(news.isIsvisited() ? READ_COLOR : UNREAD_COLOR);
		return convertView;
	}
}
