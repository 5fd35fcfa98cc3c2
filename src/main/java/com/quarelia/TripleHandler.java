/*
 * Callback interface with a start hook and a handle method for each Triple.
 */
package com.quarelia;

public interface TripleHandler {

	public abstract void start();

	public abstract void handle(Triple t);

}
