package com.quarelia.datamodel;

import java.util.Date;
import java.util.Random;

/**
 * A random value source of times ({@link SeriesFactory}): a second between 1970 and 2100, the draw seeded by the start and the row.
 */
public class TimeValueSource extends AbstractValueSource<Date> {

	private static final long LAST_SECOND = 4102444800L;

	public TimeValueSource(long start, long end) {
		super(start, end);
	}

	@Override
	public Date getValue(long row) {
		long second = Math.floorMod(new Random((identityKey() * 31 + start) * 31 + row).nextLong(), LAST_SECOND);
		return new Date(second * 1000L);
	}

	@Override
	public long identityKey() {
		return TimeValueSource.class.getName().hashCode();
	}

	@Override
	public AbstractValueSource<Date> copy() {
		return new TimeValueSource(start, end);
	}
}
