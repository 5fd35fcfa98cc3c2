/*
 * Turns a measure's range into Date values for display, and orders cell values by time, accepting
 * Date or Number values with null sorted first.
 */
package com.quarelia.standardviews;

import java.text.Format;
import java.util.Date;

import com.quarelia.util.LevelScale;

public class DateCellFormatter extends CellValueFormatter
{

	public DateCellFormatter(Format format, LevelScale levelScale)
	{
		super(format, levelScale);
	}

	@Override
	public Object[] getValues(Measure2 measure)
	{
		// An invalid measure whose owner is not flagged shows its whole range as a start and end
		// date pair; otherwise a single date is chosen below.
		if(!measure.owner.isFlagged() && !measure.isValid())
			return (new Object[] {
				new Date(measure.getRangeStart()), new Date(measure.getRangeEnd())
			});
		// Unflagged measures outside a ChartSeriesView show their range end, while flagged ones or
		// those in a ChartSeriesView show their range start.
		if(!measure.isFlagged() && !(measure.owner instanceof ChartSeriesView))
			return (new Object[] {
				new Date(measure.getRangeEnd())
			});
		else
			return (new Object[] {
				new Date(measure.getRangeStart())
			});
	}

	@Override
	public int compare(Object first, Object second)
	{
		if(first == null)
			return second != null ? -1 : 0;
		if(second == null)
			return 1;
		long firstTime = toEpochValue(first);
		long secondTime = toEpochValue(second);
		return firstTime >= secondTime ? firstTime > secondTime ? 1 : 0 : -1;
	}

	private long toEpochValue(Object value)
	{
		// Numbers are read as epoch milliseconds; any other non-null value must be a Date or the
		// cast fails.
		return !(value instanceof Number) ? ((Date)value).getTime() : ((Number)value).longValue();
	}
}
