package com.quarelia;

/**
 * Accepts an item of the type given by the type parameter.
 * 
 */
public interface Acceptor<E extends AbstractTask> {

	public void accept(E task);
	
}
