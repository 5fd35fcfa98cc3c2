package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/**
 * The filter rule kind of {@link NotEqualFilterOptions}: values that differ from the rule's value,
 * tested as the negation of the equals rule with the same options.
 */
public class NotEqualFilterType extends FilterType2<NotEqualFilterOptions> {

	public static final NotEqualFilterType INSTANCE = new NotEqualFilterType();

	private NotEqualFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "notEqual";
	}

	@Override
	public NotEqualFilterOptions newValue() {
		return new NotEqualFilterOptions();
	}

	@Override
	public String toKey(NotEqualFilterOptions value) {
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(NotEqualFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		final MatchFilter equals = new MatchFilter(new EqualsFilterOptions(value), dataType, formatSettings);
		return new BaseFilter<NotEqualFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				return !equals.matches(fieldValue);
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return TextOperator.INSTANCE;
	}

}
