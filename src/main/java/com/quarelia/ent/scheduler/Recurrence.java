package com.quarelia.ent.scheduler;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.util.Calendar;

/**
 * When a task runs: from a start date, every {@code increment} units of a calendar field, until an end date
 * ({@link Long#MAX_VALUE} for no end).
 */
public class Recurrence extends Bean<Recurrence> {

	public long startDate;
	public long endDate;
	public int increment;
	/** A field of {@link Calendar}, such as {@link Calendar#DAY_OF_YEAR}. */
	public int calendarUnit;

	public Recurrence() {
		this.startDate = System.currentTimeMillis();
		this.endDate = Long.MAX_VALUE;
		this.increment = 1;
		this.calendarUnit = Calendar.DAY_OF_YEAR;
	}

	public Recurrence(Recurrence copyFrom, ArgumentHolder marker) {
		this.startDate = copyFrom.startDate;
		this.endDate = copyFrom.endDate;
		this.increment = copyFrom.increment;
		this.calendarUnit = copyFrom.calendarUnit;
	}

	/**
	 * The first time of this recurrence at or after the given time, or {@link Long#MAX_VALUE} where there is
	 * none left.
	 */
	public long getNextRunTime(long notBefore) {
		if (notBefore <= startDate) {
			return startDate <= endDate ? startDate : Long.MAX_VALUE;
		}
		final int step = Math.max(1, increment);
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startDate);
		long n = 0;
		// Jump close to the time by whole steps of fixed length, then walk the calendar.
		final long fixedLength = fixedLength(calendarUnit);
		if (fixedLength > 0) {
			n = Math.max(0, (notBefore - startDate) / (fixedLength * step) - 1);
		}
		while (true) {
			c.setTimeInMillis(startDate);
			c.add(calendarUnit, (int) Math.min(Integer.MAX_VALUE, n * step));
			final long t = c.getTimeInMillis();
			if (t > endDate) return Long.MAX_VALUE;
			if (t >= notBefore) return t;
			n++;
		}
	}

	private static long fixedLength(int calendarUnit) {
		switch (calendarUnit) {
		case Calendar.SECOND:
			return 1000L;
		case Calendar.MINUTE:
			return 60 * 1000L;
		case Calendar.HOUR_OF_DAY:
			return 60 * 60 * 1000L;
		default:
			return 0;
		}
	}

	@Override
	public Bean copy() {
		return new Recurrence(this, null);
	}
}
