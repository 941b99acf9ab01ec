/*
 * Caches decoded bitmaps per activity, keyed by path. It offers them as drawables, either scaled
 * to a bound or unscaled, or sets them directly on views. The static map holds its activity keys
 * weakly, and each holder keeps every bitmap it has decoded for as long as the holder exists.
 */
package com.brimemex.dataholders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brimemex.utils.io.LogCatManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Loads the app's images, one holder per activity, each image once. A path that starts with "/"
 * is a file the app wrote; any other path is a shipped asset.
 */
public class BitmapsHolder {

	private static final WeakHashMap<Activity, BitmapsHolder> holders = new WeakHashMap<Activity, BitmapsHolder>();
	private final Activity activity;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private BitmapsHolder(Activity activity) {
		this.activity = activity;
	}

	public static BitmapsHolder findOrCreateBitmapHolder(Activity activity) {
		BitmapsHolder holder = holders.get(activity);
		if (holder == null) {
			holder = new BitmapsHolder(activity);
			holders.put(activity, holder);
		}
		return holder;
	}

	private Bitmap load(String path) {
		Bitmap bitmap = bitmaps.get(path);
		if (bitmap == null) {
			try {
				InputStream in = path.startsWith("/") ? new FileInputStream(path) : activity.getAssets().open(path);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// A null decode is stored as well, but it reads back as missing, so that path is
				// tried again on the next call. An IOException is logged and gives null.
				bitmaps.put(path, bitmap);
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
		}
		return bitmap;
	}

	public BitmapDrawable loadBitmapSynchWithoutBound(String path) {
		Bitmap bitmap = load(path);
		return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * The image scaled down so that neither side is larger than bound pixels.
	 */
	public BitmapDrawable loadBitmapSynch(String path, int bound) {
		Bitmap bitmap = load(path);
		if (bitmap == null)
			return null;
		// Scales by bound/largest with integer arithmetic, keeping the aspect ratio: a 400×200
		// image with bound 100 becomes 100×50. A bound of 0 or less, or an image already within
		// the bound, is returned unscaled. Only the original bitmap is cached, so the scaled copy
		// is made again on each call.
		int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (bound > 0 && largest > bound)
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * bound / largest, bitmap.getHeight() * bound / largest, true);
		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * An ImageView shows the image; any other view takes it as its background.
	 */
	public void setBitmap(View view, String path) {
		// A failed load gives a null drawable, which clears the view's image or background.
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(loadBitmapSynchWithoutBound(path));
		else
			setBitmapWithoutBound(view, path);
	}

	public void setBitmap(ImageView view, String path, int bound) {
		view.setImageDrawable(loadBitmapSynch(path, bound));
	}

	public void setBitmapWithoutBound(View view, String path) {
		view.setBackground(loadBitmapSynchWithoutBound(path));
	}
}
