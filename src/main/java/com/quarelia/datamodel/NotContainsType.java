/*
 * Describes the filter rule kind for values that lack the rule's value, as one shared instance: it
 * makes blank options, keys each rule by prefix and value, and builds the rule's test as a
 * NegatedFilter.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link NotContainsFilterOptions}: values that do not contain the rule's value. */
public class NotContainsType extends FilterType2<NotContainsFilterOptions> {

	public static final NotContainsType INSTANCE = new NotContainsType();

	private NotContainsType() {}

	@Override
	public String getKeyPrefix() {
		return "notContains";
	}

	@Override
	public NotContainsFilterOptions newValue() {
		return new NotContainsFilterOptions();
	}

	/**
	 * Prefix and value are joined by a colon, so value abc gives notContains:abc, and a null value
	 * gives notContains:null.
	 */
	@Override
	public String toKey(NotContainsFilterOptions value) {
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(NotContainsFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new NegatedFilter(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return CaseOperator.INSTANCE;
	}

}
