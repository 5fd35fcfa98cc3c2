/*
 * Shared kind of the less-than-or-equal filter rule: it makes blank options, keys a rule, builds
 * the filter for a data type and format settings, and hands the rule to the query model through
 * the operation value handler.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link LessThanOrEqualFilterOptions}: values up to the rule's value. */
public class LessThanOrEqualFilterType extends FilterType2<LessThanOrEqualFilterOptions> {

	public static final LessThanOrEqualFilterType LESS_THAN_OR_EQUAL = new LessThanOrEqualFilterType();

	private LessThanOrEqualFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "lessThanOrEqual";
	}

	@Override
	public LessThanOrEqualFilterOptions newValue() {
		return new LessThanOrEqualFilterOptions();
	}

	@Override
	public String toKey(LessThanOrEqualFilterOptions value) {
		// A rule of value 5 gets the key "lessThanOrEqual:5"; the value becomes text as it stands.
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(LessThanOrEqualFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new LessOrEqualFilter(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return OperationValueHandler.INSTANCE;
	}

}
