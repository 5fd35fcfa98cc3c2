package com.quarelia.datamodel;

import java.util.stream.DoubleStream;

public interface DoubleDataStore {
	
	int size();
	
	int capacity();
	
	void add(double item);
	
	boolean isFull();
	
	DoubleStream toStream();
	
	ValueSummary summarize();
	
	long getTotalCount();
	
	ValueBounds getBounds();
	
	void reset();

}
