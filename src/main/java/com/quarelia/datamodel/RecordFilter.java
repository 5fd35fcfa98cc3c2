/*
 * Lets a cursor visitor accept records by offset alone: accept passes the record's offset to
 * acceptOffset.
 */
package com.quarelia.datamodel;

import java.io.IOException;

public interface RecordFilter extends CursorVisitor<DataRecord> {
	@Override
	default boolean accept(DataRecord cursor) throws IOException {
		return acceptOffset(cursor.getOffset());
	};
	boolean acceptOffset(long offset)	throws IOException;
}
