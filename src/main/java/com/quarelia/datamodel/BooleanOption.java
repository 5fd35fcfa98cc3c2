package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

/** A column of stored doubles that its attributes mark as truth values: read as 1 (true) and 0 (false), missing as null. */
public class BooleanOption extends BinaryReader<Double, Long> {

	public BooleanOption(BinaryDataReader dxa, long elementPos, int elementCount) {
		super(dxa, elementPos, elementCount);
	}

	@Override
	public Long filterValue(Double value) {
		return value == null || !Double.isFinite(value) ? null : (value != 0 ? 1L : 0L);
	}

	@Override
	public Double normalize(Long value) {
		return value == null ? null : value.doubleValue();
	}

	@Override
	public int getElementSize() {
		return 8;
	}

	@Override
	public DataType2 openStream() {
		return DataType2.LONG;
	}

	@Override
	public Long readValue() throws Exception {
		return filterValue(stream.readDouble());
	}
}
