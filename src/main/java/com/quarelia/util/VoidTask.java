package com.quarelia.util;

/**
 * A task that answers no value, and may throw the exception E.
 */
public abstract class VoidTask<E extends Exception> extends Task5<Void, E> {

	public abstract void run() throws E;

	@Override
	public Void call() throws E {
		run();
		return null;
	}
}
