package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.Set;
import java.util.TreeSet;

/**
 * The fields that the rules of a field-list block matched, shown beside the block's output:
 * their names in order, compared without case as the block compares them.
 */
class FieldMatcher extends DisplayValue<TaskMarker> {

	private final Set<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

	/** The names are kept as given; the block's format settings don't change them. */
	FieldMatcher(Set<String> fields, FormatSettings settings) {
		this.fields.addAll(fields);
	}

	@Override
	public String describe(FormatSettings uc, boolean genericCode) {
		return String.join(", ", fields);
	}
}
