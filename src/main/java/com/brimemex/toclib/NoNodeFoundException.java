/*
 * Thrown by TreeView.getNode, with the searched numTree as its message.
 */
package com.brimemex.toclib;

/**
 * Thrown when a tree has no node with the given number.
 */
public class NoNodeFoundException extends Exception {

	public NoNodeFoundException(String message) {
		super(message);
	}
}
