package com.quarelia;

/** The authors of a table's replacement by a fresh copy (see {@link DataTable#replaceFrom}). */
public final class ReplaceMode {

	/** A table refreshed from its source. */
	public static final OrderedName DEFAULT = new OrderedName("replace.default");

	private ReplaceMode() {
	}
}
