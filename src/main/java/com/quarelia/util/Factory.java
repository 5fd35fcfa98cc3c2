/*
 * Single-method interface whose create returns a new V, usable as a lambda.
 */
package com.quarelia.util;

@FunctionalInterface
public interface Factory<V> {
	public V create();
}
