/*
 * Checked exception thrown by the configuration readers when an entry they need is absent.
 */
package com.brimemex.appbehavior;

/**
 * A configuration entry that is missing or cannot be read.
 */
public class ResourceNotFoundOrCorruptException extends Exception {

	public ResourceNotFoundOrCorruptException(String message) {
		super(message);
	}
}
