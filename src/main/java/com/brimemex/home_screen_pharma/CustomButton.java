/*
 * Collects a home button's settings through setters and builds its view in make(). The view is a
 * FrameLayout around a vertical LinearLayout, with an image that takes the free height above a
 * centred title, plus an optional badge. The image is not filled here: make hands the empty
 * ImageView and the stored ImageViewBehavior to the ImageAttachListener. The setters must run
 * before make, which reads them only then. setOnClickListener must run after make, because it
 * attaches to the view make stored.
 */
package com.brimemex.home_screen_pharma;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.viewBehavior.ImageViewBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

/**
 * Builds one home button: its image above its title on its background, and with notifications
 * enabled a badge whose tag is the given notification tag.
 */
class CustomButton {

	private final Activity activity;
	private String text;
	private TextViewBehavior titleBehavior;
	private ImageViewBehavior imageViewBehavior;
	private ImageAttachListener imageAttachListener;
	private ViewBehavior backgroundBehavior;
	private boolean notificationEnabled;
	/**
	 * The badge's horizontal side; make adds Gravity.TOP, so the default places it at the top
	 * right.
	 */
	private int notificationGravity = Gravity.RIGHT;
	/**
	 * Empty by default, so an enabled badge shows no text until this is set; make copies the
	 * string, so a later setNotificationText doesn't change a built badge.
	 */
	private String notificationText = "";
	/**
	 * The last view built by make; each make call replaces it.
	 */
	private View view;

	CustomButton(Activity activity) {
		this.activity = activity;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleBehavior(TextViewBehavior titleBehavior) {
		this.titleBehavior = titleBehavior;
	}

	public void setImageViewBehavior(ImageViewBehavior imageViewBehavior) {
		this.imageViewBehavior = imageViewBehavior;
	}

	public void setOnImageAttach(ImageAttachListener listener) {
		this.imageAttachListener = listener;
	}

	public void setBackgroundBehavior(ViewBehavior backgroundBehavior) {
		this.backgroundBehavior = backgroundBehavior;
	}

	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}

	public void setNotificationGravity(int gravity) {
		this.notificationGravity = gravity;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public View make() {
		return make(null);
	}

	public View make(String notificationTag) {
		FrameLayout frame = new FrameLayout(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Height 0 with weight 1 lets the image fill whatever height the title leaves free.
		content.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		TextView title = new TextView(activity);
		title.setGravity(Gravity.CENTER);
		// setText runs after apply, so the title shows the text field whatever apply itself sets.
		if (titleBehavior != null)
			titleBehavior.apply(title);
		title.setText(text);
		content.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		frame.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The background goes on the frame, so it lies behind the image, the title and the badge.
		if (backgroundBehavior != null)
			backgroundBehavior.apply(frame);
		// Runs after the image is in the frame's hierarchy; with no listener the image stays
		// empty.
		if (imageAttachListener != null)
			imageAttachListener.onImageAttach(image, imageViewBehavior);
		if (notificationEnabled) {
			TextView badge = new TextView(activity);
			badge.setTag(notificationTag);
			badge.setText(notificationText);
			badge.setGravity(Gravity.CENTER);
			badge.setBackgroundColor(0xFFD32F2F);
			// Starts INVISIBLE, which still keeps its square of space in the frame; it shows only
			// once something sets it VISIBLE.
			badge.setVisibility(View.INVISIBLE);
			// 20 dp converted to pixels for the screen's density, used for both width and height.
			int size = Constants.dpToPx(20);
			frame.addView(badge, new FrameLayout.LayoutParams(size, size, notificationGravity | Gravity.TOP));
		}
		view = frame;
		return frame;
	}

	/**
	 * Set after make(): the listener goes to the made view.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		// Before make, view is null and this throws NullPointerException.
		view.setOnClickListener(listener);
	}
}
