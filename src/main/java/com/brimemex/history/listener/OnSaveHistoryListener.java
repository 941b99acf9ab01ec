/*
 * Lets screens hand their HistoryBase pieces to the activity without knowing its concrete type.
 */
package com.brimemex.history.listener;

import com.brimemex.history.HistoryBase;

/**
 * Implemented by the host activity, which keeps the pieces in order for Back.
 */
public interface OnSaveHistoryListener {
	void onSaveHistory(HistoryBase<?> piece);
}
