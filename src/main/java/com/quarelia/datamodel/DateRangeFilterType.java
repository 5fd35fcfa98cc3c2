/*
 * Turns a between-dates rule into an in-memory row filter. createFilter parses the rule's from and
 * to text once, with the given format settings, and the filter it returns parses each field value
 * the same way before comparing it with both bounds. toKey names the rule by its prefix and both
 * ends.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

import java.util.Date;

/** The filter rule kind of {@link DateRangeFilterOptions}: dates from the rule's first date up to its last, both included; no handler carries it to the query model. */
public class DateRangeFilterType extends FilterType2<DateRangeFilterOptions> {

	public static final DateRangeFilterType INSTANCE = new DateRangeFilterType();

	private DateRangeFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "dateRange";
	}

	@Override
	public DateRangeFilterOptions newValue() {
		return new DateRangeFilterOptions();
	}

	@Override
	public String toKey(DateRangeFilterOptions value) {
		// Each end is joined as it stands, so a missing end appears as "null": from "a" with no to
		// gives "dateRange:a:null".
		return getKeyPrefix() + ":" + value.from + ":" + value.to;
	}

	@Override
	public BaseFilter createFilter(DateRangeFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		// Both bounds are parsed once per filter, not once per row; a null bound leaves that side
		// of the range open.
		final Long first = (Long) ValueFormatter.parseValue(value.from, DataType2.DATE, true, formatSettings);
		final Long last = (Long) ValueFormatter.parseValue(value.to, DataType2.DATE, true, formatSettings);
		return new BaseFilter<DateRangeFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// A Date is passed on as its getTime() count; any other value goes to parseValue
				// unchanged.
				final Object date = fieldValue instanceof Date ? Long.valueOf(((Date) fieldValue).getTime()) : fieldValue;
				final Long v = (Long) ValueFormatter.parseValue(date, DataType2.DATE, true, formatOptions);
				// A value that does not parse to a date never matches, even when both ends are
				// open.
				return v != null
					&& (first == null || v.longValue() >= first.longValue())
					&& (last == null || v.longValue() <= last.longValue());
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
