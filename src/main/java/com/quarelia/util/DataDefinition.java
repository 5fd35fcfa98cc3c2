package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The definition of a table's data, as a schema gives it: the names of its fields, in their order. Two definitions
 * are equal where they name the same fields in the same order.
 */
public final class DataDefinition {

	private final List<String> fieldNames;

	public DataDefinition(final List<String> fieldNames) {
		this.fieldNames = Collections.unmodifiableList(new ArrayList<String>(fieldNames));
	}

	/** The names of the fields, in their order. */
	public List<String> getFieldNames() {
		return fieldNames;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof DataDefinition && ((DataDefinition) o).fieldNames.equals(fieldNames);
	}

	@Override
	public int hashCode() {
		return fieldNames.hashCode();
	}
}
