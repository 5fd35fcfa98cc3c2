package com.quarelia.util;

/**
 * Like {@link Runnable} but can throw exceptions.
 *
 * @param <EXCEPTION> Exception type that might be thrown.
 */
@FunctionalInterface
public interface ThrowingRunnable<EXCEPTION extends Exception> {
	void call() throws EXCEPTION;
}
