package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link GreaterThanFilterOptions}: values above the rule's value; no handler carries it to the query model. */
public class GreaterThanFilterType extends FilterType2<GreaterThanFilterOptions> {

	public static final GreaterThanFilterType INSTANCE = new GreaterThanFilterType();

	private GreaterThanFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "greaterThan";
	}

	@Override
	public GreaterThanFilterOptions newValue() {
		return new GreaterThanFilterOptions();
	}

	@Override
	public String toKey(GreaterThanFilterOptions value) {
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(GreaterThanFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new GreaterThanCriterion(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
