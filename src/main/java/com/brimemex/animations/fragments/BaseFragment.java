package com.brimemex.animations.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's screens: each one saves its own history piece.
 */
public abstract class BaseFragment extends Fragment {

	private Drawable backgroundImage;

	public abstract void saveInHistory();

	/**
	 * The image becomes the background of the screen's view once it is created.
	 */
	public void setBackgroundImage(Drawable backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (backgroundImage != null)
			view.setBackground(backgroundImage);
	}
}
