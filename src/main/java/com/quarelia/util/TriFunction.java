package com.quarelia.util;

/**
 * A function taking three arguments.
 */
@FunctionalInterface
public interface TriFunction<P1, P2, P3, R> {

	R apply(P1 p1, P2 p2, P3 p3);
}
