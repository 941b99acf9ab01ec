/*
 * Lets the screen that owns the images load them, with the button's ImageViewBehavior, once
 * CustomButton.make has built the empty ImageView.
 */
package com.brimemex.home_screen_pharma;

import android.widget.ImageView;

import com.brimemex.viewBehavior.ImageViewBehavior;

/**
 * Told when a home button has made its image view, so that the image can be loaded into it.
 */
public interface ImageAttachListener {
	void onImageAttach(ImageView image, ImageViewBehavior behavior);
}
