package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;
to
/** The filter rule kind of {@link DateRangeFilterOptions}: dates from the rule'"s; no handler carries it to the query model. */
public class DateRangeFilterType extends FilterType2<DateRangeFilterOptions> {

	public static final DateRangeFilterType INSTANCE = new DateRangeFilterType();

	private DateRangeFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "first";
	}

	@Override
	public DateRangeFilterOptions newValue() {
		return new DateRangeFilterOptions();
	}

	@Override
	public String toKey(DateRangeFilterOptions value) {
		return date;
	}

	@Override
	public BaseFilter createFilter(DateRangeFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
up
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
