/*
 * The single filter kind behind RegexFilterOptions. It keys a rule by the prefix "regex" and its
 * expression, and it builds a filter whose pattern is compiled once from the rule's expression,
 * data type and case flag. That pattern is then searched for in the text of each value the filter
 * is asked about.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

import java.util.regex.Pattern;

/** The filter rule kind of {@link RegexFilterOptions}: values in which the rule's regular expression is found; no handler carries it to the query model. */
public class RegexFilterType extends FilterType2<RegexFilterOptions> {

	public static final RegexFilterType INSTANCE = new RegexFilterType();

	private RegexFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "regex";
	}

	@Override
	public RegexFilterOptions newValue() {
		return new RegexFilterOptions();
	}

	@Override
	public String toKey(RegexFilterOptions value) {
		// For example, a rule whose expression is a.c gets the key regex:a.c.
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(RegexFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		// The pattern is built once per filter, outside matches, so each value tested reuses it;
		// an expression the builder rejects fails here, before any value is tested.
		final Pattern pattern = ValueFormatter.buildPattern(SearchMode2.REGULAR_EXPRESSION, dataType, value.value, null, null, value.caseSensitive);
		return new BaseFilter<RegexFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// The value's text form is searched, so numbers match by their printed text. For
				// example, b+ is found in "abbc". A null value never matches.
				return fieldValue != null && pattern.matcher(fieldValue.toString()).find();
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
