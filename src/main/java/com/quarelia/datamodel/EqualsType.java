/*
 * A single shared filter rule kind: each rule's key joins the prefix "equals" with its value, and
 * each rule becomes a MatchFilter for the column's data type, handled by SearchOperator.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link EqualsFilterOptions}: values equal to the rule's value. */
public class EqualsType extends FilterType2<EqualsFilterOptions> {

	public static final EqualsType INSTANCE = new EqualsType();

	/**
	 * Private, so no code outside this class can make another instance.
	 */
	private EqualsType() {}

	@Override
	public String getKeyPrefix() {
		return "equals";
	}

	@Override
	public EqualsFilterOptions newValue() {
		return new EqualsFilterOptions();
	}

	@Override
	public String toKey(EqualsFilterOptions value) {
		// For example, the value abc gives the key "equals:abc", and a null value gives
		// "equals:null".
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(EqualsFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new MatchFilter(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return SearchOperator.INSTANCE;
	}

}
