/*
 * Describes the filter rule kind for missing values as one shared instance: it makes blank
 * options, keys every rule by its prefix alone, and builds each rule's test as a NullFilter.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link NoValueFilterOptions}: values that are missing. */
public class NoValueFilterType extends FilterType2<NoValueFilterOptions> {

	public static final NoValueFilterType INSTANCE = new NoValueFilterType();

	private NoValueFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "noValue";
	}

	@Override
	public NoValueFilterOptions newValue() {
		return new NoValueFilterOptions();
	}

	/**
	 * The options are not read, so any two rules of this kind get the same key, noValue.
	 */
	@Override
	public String toKey(NoValueFilterOptions value) {
		return getKeyPrefix();
	}

	@Override
	public BaseFilter createFilter(NoValueFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new NullFilter(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return CountOperator.INSTANCE;
	}

}
