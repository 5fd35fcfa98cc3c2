/*
 * Reads doubles from a binary stream as 8-byte elements. Finite values pass through unchanged, and
 * NaN or infinite values become null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

public class DoubleOption extends BinaryReader<Double,Double> {

	public DoubleOption(BinaryDataReader dxa, long elementPos, int elementCount) {
		super(dxa, elementPos, elementCount);
	}
	
	@Override
	public Double filterValue(Double value) {
		// For example, NaN, +Infinity and -Infinity all become null, while 1.5 stays 1.5.
		return Double.isFinite(value) ? value : null;
	}

	@Override
	public Double normalize(Double value) {
		return value;
	}

	@Override
	public int getElementSize() {
		return 8;
	}

	@Override
	public DataType2 openStream() {
		return DataType2.DOUBLE;
	}

	
	private static final String prefix = "".intern();
	
	@Override
	public String toString() {
		return prefix+super.toString();
	}	


	@Override
	public Double readValue() throws Exception {
		// Each raw double goes through the same filter, so the stream never yields a non-finite
		// value.
		return filterValue(stream.readDouble());
	}

}
