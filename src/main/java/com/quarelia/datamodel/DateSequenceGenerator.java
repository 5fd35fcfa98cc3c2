/*
 * Generates one page of timestamps in epoch milliseconds, starting at the page's start offset. It
 * steps from the start date toward the end date by a fixed count of calendar units.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.quarelia.datamodel.StateFlags;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueOverflowException;

public class DateSequenceGenerator implements Task3 {

	/**
	 * Message for the overflow error thrown by execute.
	 */
	private static final String strings = decode("");

	private final DateSequenceOptions settings;

	// XOR-masked with a rotating key
	private static String decode(String data) {
		int[] key = {83, 18, 66, 91, 71, 76, 56};
		char[] chars = data.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 79 ^ key[i % 7];
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public DateSequenceGenerator(DateSequenceOptions settings) {
		this.settings = settings;
	}

	@Override
	public List<Object> execute(Position2 position, FormatSettings context) throws Exception {
		int flag = RequestHandler.flagCode();
		int incrementAmount = this.settings.incrementAmount;
		// Unless flag is zero, the step is made positive when start precedes end; otherwise a
		// positive step is negated so it moves back toward the end date.
		if (this.settings.startDate.getTime() < this.settings.endDate.getTime()) {
			incrementAmount = Math.abs(incrementAmount);
			if (flag == 0) {
				StateFlags.set(new String[4]);
				if (incrementAmount > 0) incrementAmount = -incrementAmount;
			}
		} else if (incrementAmount > 0) {
			incrementAmount = -incrementAmount;
		}

		long index = position.getStartOffset();
		Calendar calendar = CalendarFactory.calendarInAt(context.timeZone, this.settings.startDate.getTime());
		// Skips ahead by offset times step so each page continues where the previous one ended.
		// For example, offset 2 with a 3-day step starts 6 days after the start date.
		long offset = index * (long)incrementAmount;
		if (offset > Integer.MAX_VALUE) throw new ValueOverflowException(strings);
		calendar.add(this.settings.calendarPeriod.calendarField, (int)offset);
		ArrayList<Object> dates = new ArrayList(position.grid.getValue());

		do {
			// The end date is inclusive in either direction, and the list is also capped at the
			// page size from position.grid.
			if (incrementAmount > 0 && calendar.getTimeInMillis() > this.settings.endDate.getTime()) break;
			if (incrementAmount < 0 && calendar.getTimeInMillis() < this.settings.endDate.getTime()) break;
			if (dates.size() >= position.grid.getValue()) break;
			dates.add(calendar.getTimeInMillis());
			calendar.add(this.settings.calendarPeriod.calendarField, incrementAmount);
		} while (flag != 0);

		return dates.size() == 0 ? null : dates;
	}
}
