/*
 * A generic piece of work that takes any number of P values and returns an R.
 */
package com.brimemex.dialog;

/**
 * A piece of work handed to a dialog or view, run when its event happens.
 */
public interface Callback<R, P> {
	R callback(P... params);
}
