package com.quarelia;

/**
 * What a tree transform keeps from the original.
 */
public enum ExpansionOptions {
	MAXIMAL(false, false),
	PRESERVE_CACHES(true, false),
	PRESERVE_CACHES_AND_FIELD_NAMES_FOR_DEQUERY(true, true);

	/** Whether cached nodes that did not change are kept as they are. */
	public final boolean preservePartialCaches;
	/** Whether the tree keeps its structure and field names so that it can be turned back into a query. */
	public final boolean preserveStructureForDequery;

	ExpansionOptions(boolean preservePartialCaches, boolean preserveStructureForDequery) {
		this.preservePartialCaches = preservePartialCaches;
		this.preserveStructureForDequery = preserveStructureForDequery;
	}
}
