package com.quarelia;

/**
 * Creates a new component of one kind each time it is asked.
 */
public interface Factory2<T> {

	T create();
}
