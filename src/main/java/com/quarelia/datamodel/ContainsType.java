/*
 * Singleton kind of the contains filter rule. It makes empty options, keys a rule by its prefix
 * and value, builds a ContainsFilter from the options and names TextSearchHandler as its model
 * type.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link ContainsFilterOptions}: values that contain the rule's value. */
public class ContainsType extends FilterType2<ContainsFilterOptions> {

	public static final ContainsType INSTANCE = new ContainsType();

	private ContainsType() {}

	@Override
	public String getKeyPrefix() {
		return "contains";
	}

	@Override
	public ContainsFilterOptions newValue() {
		return new ContainsFilterOptions();
	}

	@Override
	public String toKey(ContainsFilterOptions value) {
		// The value "ab" gives "contains:ab"; a null value gives "contains:null".
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(ContainsFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new ContainsFilter(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return TextSearchHandler.INSTANCE;
	}

}
