/*
 * Pairs a screen code, fixed at construction, with an optional data node set afterwards; the code
 * picks the screen and the node carries that screen's state.
 */
package com.brimemex.history;

/**
 * One entry of the screen history: the screen code and the data needed to rebuild that screen.
 */
public class HistoryBase<T> {

	private final int screenCode;
	/**
	 * Null until setDataNode is called.
	 */
	private T dataNode;

	public HistoryBase(int screenCode) {
		this.screenCode = screenCode;
	}

	public int getScreenCode() {
		return screenCode;
	}

	public T getDataNode() {
		return dataNode;
	}

	public void setDataNode(T dataNode) {
		this.dataNode = dataNode;
	}
}
