package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link GreaterThanOrEqualFilterOptions}: values from the rule's value up; no handler carries it to the query model. */
public class ComparisonDescriptor extends FilterType2<GreaterThanOrEqualFilterOptions> {

	public static final ComparisonDescriptor INSTANCE = new ComparisonDescriptor();

	private ComparisonDescriptor() {}

	@Override
	public String getKeyPrefix() {
		return "greaterThanOrEqual";
	}

	@Override
	public GreaterThanOrEqualFilterOptions newValue() {
		return new GreaterThanOrEqualFilterOptions();
	}

	@Override
	public String toKey(GreaterThanOrEqualFilterOptions value) {
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(GreaterThanOrEqualFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new GreaterOrEqualCriterion(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return NumberOperator.INSTANCE;
	}

}
