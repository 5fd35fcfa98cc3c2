/*
 * Defines storage of results keyed by Position2, with lookup, insertion and clearing.
 */
package com.quarelia.datamodel;

import java.io.IOException;

interface Store2 {
	boolean contains(Position2 pt);
	ImportResult get(Position2 pt) throws IOException;
	DataTable put(Position2 pt, DataTable rs) throws IOException;
	void clear();
}
