package com.quarelia;

import java.util.Set;

/**
 * Names the fields of a table that are empty, by index and by name, where it
 * can tell them.
 */
public interface IndexSetProvider {

	/** The indexes of the empty fields of the table. */
	Set<Integer> emptyIndexes(DataTable2 context);

	/** The names of the empty fields of the table. */
	Set emptyNames(DataTable2 context);

	/** Whether the provider can tell the empty fields at all. */
	boolean isSupported();
}
