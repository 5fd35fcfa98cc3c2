package com.quarelia.datamodel;

import java.util.Random;

/** A random value source of yes/no values ({@link SeriesFactory}); the draw is seeded by the start and the row. */
public class BooleanValueSource extends AbstractValueSource<Boolean> {

	public BooleanValueSource(long start, long end) {
		super(start, end);
	}

	@Override
	public Boolean getValue(long row) {
		return Boolean.valueOf(new Random((identityKey() * 31 + start) * 31 + row).nextBoolean());
	}

	@Override
	public long identityKey() {
		return BooleanValueSource.class.getName().hashCode();
	}

	@Override
	public AbstractValueSource<Boolean> copy() {
		return new BooleanValueSource(start, end);
	}
}
