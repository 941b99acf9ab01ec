/*
 * A static slot for the badge's text view; it is null until some code assigns it.
 */
package com.brimemex.bottom_tab_bar;

import android.widget.TextView;

/**
 * The bottom tab bar; its news badge, when a bar is shown.
 */
public class BottomTabBarManager {

	public static TextView newscountText;
}
