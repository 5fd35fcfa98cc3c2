package com.quarelia.dm._legacy;

import java.util.List;

/**
 * The columns of a user that a query's field list offers ({@link UserColumnFactory}), and the columns that field
 * names stand for.
 */
public class FieldConverter {

	private final UserColumnFactory columns = new UserColumnFactory();

	/** All the user columns, to choose from. */
	public List<AbstractPlaceColumn> createItems() {
		return columns.getAll();
	}

	/** The columns of the given names (ResponseTableBuilder.filterByNames). */
	public List<AbstractPlaceColumn> toList(final String[] names) {
		return columns.filterByNames(names);
	}
}
