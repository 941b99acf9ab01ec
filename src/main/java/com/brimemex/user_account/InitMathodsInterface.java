/*
 * Contract for screen setup: init receives the inflated view, and the three other steps take no
 * arguments.
 */
package com.brimemex.user_account;

import android.view.View;

/**
 * The steps in which a screen builds its view: init, then setDrawConfig, setInitConfig and
 * setEvents.
 */
public interface InitMathodsInterface {
	void init(View v);

	void setDrawConfig();

	void setInitConfig();

	void setEvents();
}
