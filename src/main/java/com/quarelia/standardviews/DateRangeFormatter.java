package com.quarelia.standardviews;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;

import java.text.Format;

/**
 * The formatter of the items of a series over a date-range column: their start and end times (milliseconds) in the
 * table's date format, with the time of day where the column's largest unit is an hour or finer.
 */
public class DateRangeFormatter extends AbstractValueFormatter {

	/** The first unit that shows the time of day (TimeInterval: 1 year ... 4 day, 5 hour ... 8 millisecond). */
	private static final int HOUR = 5;

	/**
	 * @param unit the largest period unit that the column's format shows (TimeInterval's unit codes)
	 * @param settings the format settings of the table
	 */
	public DateRangeFormatter(int unit, FormatSettings settings) {
		super(formatFor(unit, settings), null);
	}

	private static Format formatFor(int unit, FormatSettings settings) {
		final DateFormatCache formats = DateFormatCache.forKey(settings);
		return unit >= HOUR ? formats.getDateTimeFormat() : formats.getDateFormat();
	}

	@Override
	public Object[] getValues(Measure2 m) {
		if (m.isFixed() || (!m.owner.isFlagged() && !m.isValid())) {
			return new Object[] { m.getData(), m.getExtra() };
		}
		return new Object[] { m.getData() };
	}
}
