package com.quarelia.datamodel;

import java.io.IOException;

/**
 * A visitor of the text values of a column's buckets (the targets of {@link UniqueValuesIndex}).
 */
public interface Accumulator2 extends CursorVisitor<NamedItem> {

	/**
	 * Passes the item's text to {@link #tryAppend(String)}.
	 */
	@Override
	default boolean accept(final NamedItem item) throws IOException {
		return tryAppend(item.getName());
	}

	boolean tryAppend(String value) throws IOException;
}
