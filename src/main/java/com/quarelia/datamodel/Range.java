/*
 * Range is a VariableList built from a DenseMatrix2 and an IndexedItemList axis, and it holds one
 * class-wide lastValue string shared by all instances.
 */
package com.quarelia.datamodel;

import java.util.List;

public class Range extends VariableList {

	private static String lastValue;

	static {
		// Runs once at class load and replaces the null default, so getLastValue returns a
		// non-null string until a caller sets null.
		if (getLastValue() == null) {
			setLastValue("");
		}
	}
	
	public Range() {
		// The no-argument form starts from a 0 by 0 matrix and an empty axis.
		this(new DenseMatrix2(0, 0), new IndexedItemList());
	}
	
	public Range(int textSize, int histogramHeight, IndexedItemList axis) {
		super(new DenseMatrix2(textSize, histogramHeight), axis);
	}
	
	public Range(DenseMatrix2 errorSample2d, IndexedItemList axis) {
		super(errorSample2d, axis);
	}
	
	public Range(List<List<Double>> values, IndexedItemList axis) {
		super(values, axis);
	}

	public static void setLastValue(String lastValue) {
		Range.lastValue = lastValue;
	}

	public static String getLastValue() {
		return lastValue;
	}
}
