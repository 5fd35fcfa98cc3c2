package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link LessThanFilterOptions}: values below the rule's value; no handler carries it to the query model. */
public class LessThanFilterType extends FilterType2<LessThanFilterOptions> {

	public static final LessThanFilterType LESS_THAN = new LessThanFilterType();

	private LessThanFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "lessThan";
	}

	@Override
	public LessThanFilterOptions newValue() {
		return new LessThanFilterOptions();
	}

	@Override
	public String toKey(LessThanFilterOptions value) {
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(LessThanFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new LessThanFilter(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
