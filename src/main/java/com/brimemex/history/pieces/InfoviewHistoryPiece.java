/*
 * Takes the screen code from the caller; any extra state, such as the news type, goes in through
 * setDataNode.
 */
package com.brimemex.history.pieces;

import com.brimemex.history.HistoryBase;

/**
 * History piece of an info screen; the screen code alone rebuilds it, the news screen adds its
 * news type.
 */
public class InfoviewHistoryPiece extends HistoryBase<Object> {

	public InfoviewHistoryPiece(int screenCode) {
		super(screenCode);
	}
}
