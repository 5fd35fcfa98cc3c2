/*
 * A CSV writer that replaces empty values only in rows holding every required field, normalizing
 * them with a TagNormalizer built from the same preferences.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

import java.util.Arrays;
import java.util.List;

/**
 * Writes out lines with all the required values in place.
 */
class RequiredValuesFilter extends CsvListWriter {
	
	private final TagNormalizer normalizer;

	RequiredValuesFilter(FormatSettings preferences) {
		super(preferences);
		this.normalizer = new TagNormalizer(preferences);
	}
	
	@Override
	protected boolean shouldReplaceEmpty(final List<String> values) {
		// containsAll ignores position and order; an empty REQUIRED_FIELDS array makes every row
		// qualify.
		return values.containsAll(Arrays.asList(Constants.REQUIRED_FIELDS));
	}
	
	@Override
	protected String replaceEmpty(final String value) {
		return normalizer.normalize(value);
	}
	
}
