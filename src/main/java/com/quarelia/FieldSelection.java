package com.quarelia;

import java.util.List;

/**
 * The fields that a field lookup looks through ({@link RegistryItem#collectFieldMatches}); where none is given, the
 * lookup looks through all the fields of the table.
 */
public interface FieldSelection {

	/** The names of the fields, in their order. */
	List<String> getFieldNames();
}
