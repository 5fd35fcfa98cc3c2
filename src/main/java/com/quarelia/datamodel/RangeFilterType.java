/*
 * Builds "between" filters from RangeFilterOptions: createFilter parses both bound texts once to
 * the column's type, and the returned filter parses each field value the same way before
 * comparing. A bound that parses to null leaves that side open. toKey leaves caseSensitive out, so
 * two rules that differ only in it share a key.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

/** The filter rule kind of {@link RangeFilterOptions}: values from the rule's lower bound up to its upper bound, both included; no handler carries it to the query model. */
public class RangeFilterType extends FilterType2<RangeFilterOptions> {

	public static final RangeFilterType INSTANCE = new RangeFilterType();

	private RangeFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "range";
	}

	@Override
	public RangeFilterOptions newValue() {
		return new RangeFilterOptions();
	}

	@Override
	public String toKey(RangeFilterOptions value) {
		return getKeyPrefix() + ":" + value.from + ":" + value.to;
	}

	@Override
	public BaseFilter createFilter(RangeFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		// The bounds are parsed once here and then reused for every value that matches checks.
		final Comparable lower = (Comparable) ValueFormatter.parseValue(value.from, dataType, value.caseSensitive, formatSettings);
		final Comparable upper = (Comparable) ValueFormatter.parseValue(value.to, dataType, value.caseSensitive, formatSettings);
		return new BaseFilter<RangeFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				final Comparable v = (Comparable) ValueFormatter.parseValue(fieldValue, dataType, options.caseSensitive, formatOptions);
				// A value that parses to null never passes; both ends are included, so from "10"
				// to "20" passes 10 and 20 but not 21.
				return v != null
					&& (lower == null || ValueUtils.compareNullSafe(v, lower) >= 0)
					&& (upper == null || ValueUtils.compareNullSafe(v, upper) <= 0);
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
