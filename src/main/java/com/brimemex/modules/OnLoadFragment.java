/*
 * The arguments vary by code; DynamicDropDown, for one, passes a target extra, an empty string and
 * the tapped view.
 */
package com.brimemex.modules;

/**
 * Implemented by the host activity: opens the screen or action with the given code.
 */
public interface OnLoadFragment {
	void onLoadFragment(int code, Object... args);
}
