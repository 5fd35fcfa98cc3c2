package com.quarelia.datamodel;

/**
 * A {@link DataSource2} of a query that {@link ObjectFactory} makes where missing values are ignored ({@link MissingValueBehaviour#IGNORE}): as
 * {@link PresetDataSource}, its id arguments are fixed; their text is a hidden string of the product, not in the tree.
 */
public class LenientDataSource extends DataSource2 {

	private static final String[] ARGS = new String[3];

	public LenientDataSource(String query) {
		super(query, ARGS[0], ARGS[1], ARGS[2]);
	}

	public LenientDataSource(long id, String query) {
		super(id, query, ARGS[0], ARGS[1], ARGS[2]);
	}
}
