/*
 * Computes, for each row, a histogram bucket as a range starting at the row's value and spanning
 * one grouping interval. Numeric columns get a numeric range, and columns grouped by a date unit
 * get a date range. A null cell gives a null bucket.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;
import com.quarelia.util.ScientificNumber;

import java.util.Date;

class HistogramBucketProvider extends AbstractValidatedExpression {

	private final Grouping grouping;
	private static final String[] MESSAGES;

	// decodes the message table
	static {
		String packed = "";
		String[] decoded = new String[2];
		int count = 0;
		int length = 23;
		int start = 0;
		if (!packed.isEmpty()) while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 63;
					break;
				}
				chars[index] = (char) (chars[index] ^ (69 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				break;
			length = packed.charAt(start);
			start++;
		}
		MESSAGES = decoded;
	}

	HistogramBucketProvider(Column2 input, Grouping grouping, DataTable2 context, int contextStackSizeOnEntry) {
		super(input, context, contextStackSizeOnEntry);
		// Only HISTOGRAM groupings are accepted; any other grouping type fails at construction.
		if (grouping.type != GroupingType.HISTOGRAM)
			throw new IllegalStateException(MESSAGES[0] + grouping.type);
		this.grouping = grouping;
	}

	@Override
	public ValueRange2 valueAt(int rowIndex) {
		// A grouping without a date unit is treated as numeric. Any unit outside the listed ones
		// throws.
		if (grouping.dateUnit == null)
			return numberBucket(rowIndex);
		switch (grouping.dateUnit) {
		case YEAR:
		case QUARTER:
		case MONTH:
		case WEEK:
		case DAY:
		case HOUR:
		case MINUTE:
		case SECOND:
			return dateBucket(rowIndex);
		default:
			throw new IllegalStateException(MESSAGES[1] + grouping.dateUnit);
		}
	}

	private ValueRange2 numberBucket(int rowIndex) {
		Number value = source.getNumber(column, rowIndex);
		if (value == null)
			return null;

		// The high end is rounded to the interval's decimal count so floating-point addition
		// doesn't leave stray digits. For example, value 2.3 with interval 0.5 gives the range
		// from 2.3 to 2.8.
		int precision = new ScientificNumber(grouping.histogramInterval).decimals;
		double low = value.doubleValue();
		double high = ScientificNumber.round(low + grouping.histogramInterval.doubleValue(), precision);
		return ValueRange2.of(low, high);
	}

	private ValueRange2 dateBucket(int rowIndex) {
		Date value = source.getDate(column, rowIndex);
		if (value == null)
			return null;

		// The interval's integer part counts date units added in the column's format time zone.
		// For example, a MONTH unit with interval 3 spans three months from the row's date.
		Date high = grouping.dateUnit.addTo(value, grouping.histogramInterval.intValue(),
				source.getFormat(column).timeZone);
		return new ValueRange2(value, high);
	}

}
