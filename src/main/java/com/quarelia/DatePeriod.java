package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * The date selection of a report's settings under the name its beans give it:
 * a {@link DateSelection} (a day, a range from a start to an end, or a span
 * relative to now).
 */
public class DatePeriod extends DateSelection {

	@SuppressWarnings("deprecation")
	public DatePeriod() {
	}

	public DatePeriod(DatePeriod copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	/**
	 * @return a range with no start and end yet and no time zone, for the
	 *         caller to set the start and end times of
	 */
	public static DatePeriod empty() {
		DatePeriod period = new DatePeriod();
		period.selectionType = rangeType;
		return period;
	}

	@Override
	public Bean copy() {
		return new DatePeriod(this, (ArgumentHolder) null);
	}
}
