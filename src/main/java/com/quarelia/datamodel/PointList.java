package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
  * Represents a list of values defined by upper and lower boundaries
  *
  */

public class PointList extends ArrayList<Interval2>{

	
	/**
	 * Creates an empty list with the given initial capacity
	 * @param size	initial capacity
	 */
	public PointList(int size) {
		super(size);
	}

	/**
	 * Bulk Constructor for all initialized nodes of the list with the given lower and upper boundaries
	 * @param size			of the List
	 * @param lowBound		value
	 * @param uppBound		value
	 */
	public PointList(int size, double lowBound, double uppBound) { // bulk creation for 'size' items from 'lb' to 'ub'
		super(IntStream.range(0, size).boxed().map(i -> new Interval2(lowBound, uppBound)).collect(Collectors.toList()));
	}
	
	
	/**
	 * Creates one interval per limit
	 * @param limits	source limits
	 */
	public PointList(List<Limit> limits) {
		addAll(limits.stream().map(l -> new Interval2(l.getUpper(), l.getLower())).collect(Collectors.toList()));
	}

	/**
	 * Returns a copy with every interval widened by the given factor
	 * @param factor	relative widening
	 * @return PointList
	 */
	public PointList scale(double factor) {
		PointList copy = new PointList(size());
		copy.addAll(stream().map(i -> new Interval2(i.start - i.start * factor, i.end + i.end * factor)).collect(Collectors.toList()));
		return copy;
	}



}
