/*
 * Functional interface that takes three arguments and returns nothing.
 */
package com.quarelia.util;

@FunctionalInterface
public interface TriConsumer<A,B,C> {
	public void accept(A a, B b, C c);
}
