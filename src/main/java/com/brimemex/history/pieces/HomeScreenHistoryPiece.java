/*
 * Carries no data node; its fixed screen code is all that is needed to return to the home screen.
 */
package com.brimemex.history.pieces;

import com.brimemex.history.HistoryBase;

/**
 * History piece of the home screen (code 0, the code of the home button).
 */
public class HomeScreenHistoryPiece extends HistoryBase<Object> {

	public HomeScreenHistoryPiece() {
		super(0);
	}
}
