package com.quarelia.datamodel;

import java.util.Random;

/** A random value source of decimal numbers between 0 and 1 ({@link SeriesFactory}); the draw is seeded by the start and the row. */
public class NumericValueSource extends AbstractValueSource<Double> {

	public NumericValueSource(long start, long end) {
		super(start, end);
	}

	@Override
	public Double getValue(long row) {
		return Double.valueOf(new Random((identityKey() * 31 + start) * 31 + row).nextDouble());
	}

	@Override
	public long identityKey() {
		return NumericValueSource.class.getName().hashCode();
	}

	@Override
	public AbstractValueSource<Double> copy() {
		return new NumericValueSource(start, end);
	}
}
