package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

/**
 * Normalises the names of a report's header row as {@link RequiredValuesFilter} writes them: surrounding blanks go and
 * each run of blanks inside a name becomes one space; a missing name is empty.
 */
class TagNormalizer {

	final FormatSettings preferences;

	TagNormalizer(FormatSettings preferences) {
		this.preferences = preferences;
	}

	String normalize(String value) {
		return value == null ? "" : value.trim().replaceAll("\\s+", " ");
	}
}
