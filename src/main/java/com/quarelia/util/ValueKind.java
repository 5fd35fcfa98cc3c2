package com.quarelia.util;

/**
 * The kind of a field of a table, as the table gives it (Context2.getKind): {@link #ARRAY}, a field whose values are
 * bound as categories (an array value).
 */
public enum ValueKind {
	ARRAY,
	/** A field whose values come from a fixed list, each shown through the variable's display info (TableColumnHelper). */
	MAPPED
}
