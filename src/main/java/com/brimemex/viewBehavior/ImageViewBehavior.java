/*
 * Holds an image name read from a button's configuration and, set later, the path the image is
 * loaded from. apply() passes only that path to BitmapsHolder, so setImageParentPath() must be
 * called first. The name is only returned by getImage().
 */
package com.brimemex.viewBehavior;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.brimemex.dataholders.BitmapsHolder;

import org.json.JSONObject;

/**
 * The image of a home button ("image"), loaded from the folder the screen names.
 */
public class ImageViewBehavior {

	private final String image;
	private String imageParentPath;
	private boolean matchParent;

	public ImageViewBehavior(JSONObject button) {
		image = button.optString("image");
	}

	public String getImage() {
		return image;
	}

	/**
	 * The full path of the image file.
	 */
	public void setImageParentPath(String imagePath) {
		this.imageParentPath = imagePath;
	}

	public void setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
	}

	public void apply(BitmapsHolder bitmapsHolder, boolean withoutBound, ImageView imageView) {
		// The height is changed only when layout params already exist; without them, the
		// match-parent setting has no effect.
		if (matchParent && imageView.getLayoutParams() != null)
			imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		if (withoutBound)
			bitmapsHolder.setBitmapWithoutBound(imageView, imageParentPath);
		else
			bitmapsHolder.setBitmap(imageView, imageParentPath);
	}
}
