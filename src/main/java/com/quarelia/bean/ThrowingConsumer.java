package com.quarelia.bean;

/**
 * @param <MODEL>
 * @param <E> The type of {@link Exception} that may be thrown.
 */
@FunctionalInterface
public interface ThrowingConsumer<MODEL, E extends Exception> {
	public void accept(MODEL model) throws E;
}
