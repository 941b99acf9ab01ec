/*
 * A plain ImageView subclass with only the code-construction constructor; it adds no behaviour.
 */
package com.brimemex.content_view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A button of the content navigation bar.
 */
public class NavigationButton extends ImageView {

	public NavigationButton(Context context) {
		super(context);
	}
}
