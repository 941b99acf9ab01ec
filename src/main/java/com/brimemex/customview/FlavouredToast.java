/*
 * Shows a message in a PopupWindow whose only content is one padded TextView, anchored at the top
 * centre of the activity's decor view and moved down by the y offset. The same popup and text view
 * are reused on every show. The colour and click setters act on the text view, and dismiss closes
 * the popup.
 */
package com.brimemex.customview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;

/**
 * A short text over the page, such as an abbreviation's explanation, until it is tapped or
 * dismissed.
 */
public class FlavouredToast {

	private final Activity activity;
	private final TextView text;
	private final PopupWindow popup;

	public FlavouredToast(Activity activity) {
		this.activity = activity;
		text = new TextView(activity);
		int padding = Constants.dpToPx(12);
		text.setPadding(padding, padding, padding, padding);
		text.setBackgroundColor(0xFF263238);
		text.setTextColor(0xFFFFFFFF);
		// The popup is nine tenths of the screen width in pixels, for example 972 on a
		// 1080-pixel-wide screen, and its height wraps the text.
		popup = new PopupWindow(text, activity.getResources().getDisplayMetrics().widthPixels * 9 / 10, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		text.setOnClickListener(listener);
	}

	public void setBackgroundColor(int color) {
		text.setBackgroundColor(color);
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public void show(String message, int y) {
		text.setText(message);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
