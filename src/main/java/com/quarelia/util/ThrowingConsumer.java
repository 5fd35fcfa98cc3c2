/*
 * Accepts a value like Consumer but may throw a checked exception of type E.
 */
package com.quarelia.util;

@FunctionalInterface
public interface ThrowingConsumer<T,E extends Exception> {
  void accept( T value ) throws E;
}
