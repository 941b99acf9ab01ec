/*
 * Base fragment that subclasses extend with their own history saving, and that can paint a
 * background image on its view once the view is created.
 */
package com.brimemex.animations.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brimemex.dataholders.BitmapsHolder;

/**
 * Base of the app's screens: each one saves its own history piece.
 */
public abstract class BaseFragment extends Fragment {

	private String backgroundImage;

	public abstract void saveInHistory();

	/**
	 * The image (a path as BitmapsHolder takes it) becomes the background of the screen's view
	 * once it is created.
	 */
	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Nothing is applied when no image was set; an image set after the view exists takes
		// effect only when the view is created again.
		if (backgroundImage != null)
			BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmapWithoutBound(view, backgroundImage);
	}
}
