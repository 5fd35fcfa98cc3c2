package com.quarelia.datamodel;

import java.io.IOException;

public interface RecordFilter extends CursorVisitor<DataCursor> {
	@Override
	default boolean accept(DataCursor cursor) throws IOException {
		return acceptOffset(cursor.getOffset());
	};
	boolean acceptOffset(long offset)	throws IOException;
}
