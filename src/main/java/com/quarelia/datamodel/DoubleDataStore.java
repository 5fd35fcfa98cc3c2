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
	
	boolean isFull();
	
	DoubleStream toStream();
	
	BoundMode summarize();
	
	long getTotalCount();
	
	ValueBounds getBounds();
	
	void reset();

}
