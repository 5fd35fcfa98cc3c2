/*
 * Moves the year of each date in a table column by whole centuries so that it falls in
 * [windowStart, windowStart + 100), changing only the year field through the supplied Calendar.
 * With windowStart 1950, 1923 becomes 2023 and 2071 becomes 1971. The Calendar is overwritten row
 * by row, so it holds the last row's date afterwards.
 */
package com.quarelia;

import java.text.ParseException;
import java.util.Calendar;

import com.quarelia.util.ResultTask;

class YearWindowAdjuster extends ResultTask {

	final ChangeSet table;
	final int column;
	final Calendar calendar;
	final int windowStart;

	YearWindowAdjuster(ChangeSet table, int column, Calendar calendar, int windowStart) {
		this.table = table;
		this.column = column;
		this.calendar = calendar;
		this.windowStart = windowStart;
	}

	@Override
	public Object call() throws ParseException {
		boolean strict = FormatParser.isStrict();

		long[] millis = new long[table.getRowCount()];

		for (int r = 0; r < millis.length; r++) {
			// Long.MIN_VALUE is the column's marker for an invalid date.
			long value = table.getMillis(column, r);

			if (value == Long.MIN_VALUE) {
				// map invalids to invalids
				millis[r] = Long.MIN_VALUE;
				if (!strict) continue;
			}

			// move the year by whole centuries into [windowStart, windowStart + 100)
			calendar.setTimeInMillis(value);
			int year = calendar.get(Calendar.YEAR);
			// Each pass adds one century, so a non-strict run takes 1723 to 1923 and then to 2023
			// with windowStart 1950.
			while (year < windowStart) {
				year += 100;
				if (strict) break;
			}
			while (year >= windowStart + 100) {
				year -= 100;
				if (strict) break;
			}
			// Setting only YEAR keeps the month, day and time of day from the original value.
			calendar.set(Calendar.YEAR, year);

			millis[r] = calendar.getTimeInMillis();

			if (strict) break;
		}

		return millis;
	}

}
