/*
 * Defines the single shared wildcard filter kind: it builds keys and in-memory filters for
 * WildcardFilterOptions. createFilter compiles the pattern once per filter, and each call to
 * matches tests a value's whole text against it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

import java.util.regex.Pattern;

/** The filter rule kind of {@link WildcardFilterOptions}: values that match the rule's wildcard pattern as a whole; no handler carries it to the query model. */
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
		// The key is the prefix, a colon and the raw pattern; for the value a*b it is
		// wildcard:a*b.
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(WildcardFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		final Pattern pattern = ValueFormatter.buildPattern(SearchMode2.WILDCARDS, dataType, value.value, null, null, value.caseSensitive);
		return new BaseFilter<WildcardFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// A null value never matches, and matches() requires the pattern to cover the
				// whole of toString(), not just part of it.
				return fieldValue != null && pattern.matcher(fieldValue.toString()).matches();
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		// Returning null leaves this rule kind with no operation handler.
		return null;
	}

}
