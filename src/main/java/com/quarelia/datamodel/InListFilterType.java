/*
 * Builds the in-list filter from its options: each listed value is parsed once into a set, and
 * each field value is parsed the same way and looked up in that set.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

import java.util.HashSet;
import java.util.Set;

/** The filter rule kind of {@link InListFilterOptions}: values that equal one of the rule's values; no handler carries it to the query model. */
public class InListFilterType extends FilterType2<InListFilterOptions> {

	public static final InListFilterType INSTANCE = new InListFilterType();

	private InListFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "inList";
	}

	@Override
	public InListFilterOptions newValue() {
		return new InListFilterOptions();
	}

	@Override
	public String toKey(InListFilterOptions value) {
		// The key holds the prefix and the list's toString, for example inList:[a, b].
		return getKeyPrefix() + ":" + value.values;
	}

	@Override
	public BaseFilter createFilter(InListFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		final Set<Object> accepted = new HashSet<>();
		// A null list gives an empty set, so the filter accepts no value.
		if (value.values != null) {
			for (String item : value.values) {
				accepted.add(ValueFormatter.parseValue(item, dataType, value.caseSensitive, formatSettings));
			}
		}
		return new BaseFilter<InListFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// Both sides are parsed with the same data type, case setting and format settings,
				// so a value matches only where its parsed form equals a parsed list item.
				return accepted.contains(ValueFormatter.parseValue(fieldValue, dataType, options.caseSensitive, formatOptions));
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
