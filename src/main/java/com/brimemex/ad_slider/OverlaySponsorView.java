/*
 * Builds a vertical strip with an arrow button above a sponsor image and switches the image
 * between shown and gone. Callers set the drawables, flags and counter first and then call
 * loadAdSlider, which shows the closed state and, when automatic opening is on with a positive
 * counter, schedules one opening. Every change of state goes through setOpen, which redraws
 * through showState and then calls the open or close listener.
 */
package com.brimemex.ad_slider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.dialog.Callback;

/**
 * A sponsor image that slides open under its arrow button. It opens by itself after the counter
 * (seconds) when automatic opening is on; the arrow opens and closes it when manual opening is on.
 */
public class OverlaySponsorView extends LinearLayout {

	private final ImageView sliderButton;
	private final ImageView content;
	private Drawable openSliderImage, closeSliderImage;
	/**
	 * open is the current state; it starts false, so the view starts closed.
	 */
	private boolean manualOpen, automaticOpen, open;
	private int counter;
	private Callback onViewOpenListener, onViewCloseListener;

	public OverlaySponsorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		sliderButton = new ImageView(context);
		content = new ImageView(context);
		content.setAdjustViewBounds(true);
		addView(sliderButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		sliderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing unless manual opening is on.
				if (manualOpen)
					setOpen(!open);
			}
		});
	}

	public void setContentImageDrawable(Drawable drawable) {
		content.setImageDrawable(drawable);
	}

	public void setOpenCloseButtonHeight(int px) {
		// Relies on the layout params that the constructor gave the button when adding it.
		sliderButton.getLayoutParams().height = px;
	}

	public void setCloseSliderImageDrawable(Drawable drawable) {
		closeSliderImage = drawable;
	}

	public void setOpenSliderImageDrawable(Drawable drawable) {
		openSliderImage = drawable;
	}

	public void setManualOpen(boolean manualOpen) {
		this.manualOpen = manualOpen;
	}

	public void setAutomaticOpen(boolean automaticOpen) {
		this.automaticOpen = automaticOpen;
	}

	public void setCounter(int seconds) {
		this.counter = seconds;
	}

	public void setOnViewOpenListener(Callback listener) {
		onViewOpenListener = listener;
	}

	public void setOnViewCloseListener(Callback listener) {
		onViewCloseListener = listener;
	}

	/**
	 * Shows the slider closed and starts the counter.
	 */
	public void loadAdSlider() {
		setVisibility(VISIBLE);
		showState();
		if (automaticOpen && counter > 0) {
			// The counter is in seconds, so 5 becomes a 5000 ms delay.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checked again when the delay ends, so turning automatic opening off, or
					// opening by hand in the meantime, skips it.
					if (automaticOpen && !open)
						setOpen(true);
				}
			}, counter * 1000L);
		}
	}

	private void setOpen(boolean open) {
		this.open = open;
		showState();
		// The listener matching the new state runs after the view has been redrawn.
		Callback listener = open ? onViewOpenListener : onViewCloseListener;
		if (listener != null)
			listener.callback();
	}

	private void showState() {
		content.setVisibility(open ? VISIBLE : GONE);
		// When open, the button shows the close image and the reverse, so the arrow shows the
		// action a tap would take.
		sliderButton.setImageDrawable(open ? closeSliderImage : openSliderImage);
	}
}
