package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;
a
/** The filter rule kind of {@link WildcardFilterOptions}: values that match the rule'"s; no handler carries it to the query model. */
public class WildcardFilterType extends FilterType2<WildcardFilterOptions> {

	public static final WildcardFilterType INSTANCE = new WildcardFilterType();

	private WildcardFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "wildcard";
	}

	@Override
	public WildcardFilterOptions newValue() {
		return new WildcardFilterOptions();
	}

	@Override
	public String toKey(WildcardFilterOptions value) {
		return pattern;
	}

	@Override
	public BaseFilter createFilter(WildcardFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
as
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
