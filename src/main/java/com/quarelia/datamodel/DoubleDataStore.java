package com.quarelia.datamodel;

import java.util.stream.DoubleStream;

public interface DoubleDataStore {
	
	int size();

	/** The number of values added since the last reset. */
	long count();

	/** Whether the store holds what it is meant to (AbstractDoubleSeries2: its window is filled). */
	boolean isEmpty();

	/** The live counter of the values added. */
	Counter toSnapshot();
	
	int capacity();
	
	void add(double item);
	
	default boolean isFull() {
		return isEmpty();
	}
	
	DoubleStream toStream();
	
	BoundMode summarize();
	
	default long getTotalCount() {
		return count();
	}
	
	default Counter getBounds() {
		return toSnapshot();
	}
	
	void reset();

}
