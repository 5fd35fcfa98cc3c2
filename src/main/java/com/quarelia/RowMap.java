package com.quarelia;

public interface RowMap {

	/** The row that the given row maps to, or -1 where it maps to none. */
	int map(int row);
}
