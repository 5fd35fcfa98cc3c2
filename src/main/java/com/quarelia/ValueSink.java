package com.quarelia;

/**
 * Takes the numbers that a reader reads, one for each item that it reads them for.
 */
public interface ValueSink<T> {

	void apply(T item, double value);
}
