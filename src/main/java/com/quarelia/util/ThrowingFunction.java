/*
 * Single-method function type whose apply may throw the checked exception type E, for use where
 * java.util.function.Function cannot declare it.
 */
package com.quarelia.util;

@FunctionalInterface
public interface ThrowingFunction<T, R, E extends Exception> {
  R apply(T val) throws E;
}
