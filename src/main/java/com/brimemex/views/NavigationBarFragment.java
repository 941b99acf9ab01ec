/*
 * Builds the header as a plain LinearLayout each time onCreateView() is called and replaces the
 * container's content with it. The colours and title come from the HeaderBehavior, unless a title
 * is passed in. RightButtons holds the expand/collapse listener, which must be set before
 * onCreateView() for that button to appear. Once it is created, the button can be read from
 * getExpandCollapseButton().
 */
package com.brimemex.views;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.modules.OnLoadFragment;

/**
 * The header bar of a screen, built by hand into the container that the screen gives: back and
 * home entries, the title, an optional extra button and the expand/collapse button.
 */
public class NavigationBarFragment {

	private final HeaderBehavior behavior;
	private final String title;
	/**
	 * Added to the right of the title and before the expand/collapse button.
	 */
	private final View extraButton;
	private final RightButtons rightButtons = new RightButtons();

	public NavigationBarFragment(HeaderBehavior behavior) {
		this(behavior, null, null);
	}

	public NavigationBarFragment(HeaderBehavior behavior, String title) {
		this(behavior, title, null);
	}

	public NavigationBarFragment(HeaderBehavior behavior, String title, View extraButton) {
		this.behavior = behavior;
		this.title = title;
		this.extraButton = extraButton;
	}

	public RightButtons getRightButtonsFragment() {
		return rightButtons;
	}

	public View onCreateView(Activity activity, View root, int containerId) {
		// The container is looked up by id under root; an id that is not found there makes
		// onCreateView() fail.
		return onCreateView(activity, (ViewGroup) root.findViewById(containerId));
	}

	public View onCreateView(final Activity activity, ViewGroup container) {
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = Constants.dpToPx(8);
		bar.setPadding(padding, padding, padding, padding);
		bar.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, twoColors(behavior.getHeaderBgColors())));
		if (behavior.hasBackButton())
			bar.addView(entry(activity, "\u2039", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.onBackPressed();
				}
			}));
		if (behavior.hasHomeButton())
			bar.addView(entry(activity, "\u2302", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((OnLoadFragment) activity).onLoadFragment(0);
				}
			}));
		TextView titleView = new TextView(activity);
		// A title passed to the constructor takes priority over the header's own title.
		titleView.setText(title != null ? title : behavior.getHeaderTitle());
		titleView.setTextColor(behavior.getHeaderTextColor());
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		// A width of 0 with a weight of 1 lets the title fill all the space left, which pushes the
		// later buttons to the right edge.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (extraButton != null)
			bar.addView(extraButton);
		// With no listener, no button is created, and getExpandCollapseButton() keeps its earlier
		// value.
		if (rightButtons.listener != null) {
			rightButtons.expandCollapseButton = new ImageView(activity);
			rightButtons.expandCollapseButton.setOnClickListener(rightButtons.listener);
			// The image file is chosen from the common images folder by the header's icon colour
			// code.
			BitmapsHolder.findOrCreateBitmapHolder(activity).setBitmap(rightButtons.expandCollapseButton, Constants.getCommonImagesPath() + "/"
					+ AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getHeaderIconColorCode()));
			int size = Constants.dpToPx(32);
			bar.addView(rightButtons.expandCollapseButton, new LinearLayout.LayoutParams(size, size));
		}
		// Clearing the container first lets repeated calls replace the bar instead of stacking
		// bars.
		container.removeAllViews();
		container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	private static int[] twoColors(int[] colors) {
		// A single colour is doubled, so {c} becomes {c, c} and the gradient draws as that one
		// colour.
		return colors.length == 1 ? new int[] { colors[0], colors[0] } : colors;
	}

	private TextView entry(Activity activity, String text, View.OnClickListener listener) {
		TextView entry = new TextView(activity);
		entry.setText(text);
		entry.setTextSize(22);
		entry.setTextColor(behavior.getHeaderTextColor());
		// Leaves 12 dp between this entry and the next element in the bar.
		entry.setPadding(0, 0, Constants.dpToPx(12), 0);
		entry.setOnClickListener(listener);
		return entry;
	}

	/**
	 * The buttons on the right of the bar; the expand/collapse button shows once a listener is set.
	 */
	public static class RightButtons {
		private View.OnClickListener listener;
		private ImageView expandCollapseButton;

		public void setExpandCollapseClickListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		public ImageView getExpandCollapseButton() {
			return expandCollapseButton;
		}
	}
}
