/*
 * Wraps a DataTable as a BinSource; getRange returns that table, and getTimestamp derives its long
 * from it through three nested ObjectSizer calls.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ObjectSizer;

class ClockValue extends BinSource {

	private final DataTable source;

	ClockValue(DataTable source) {
		this.source = source;
	}

	@Override
	public long getTimestamp() {
		return ObjectSizer.objectSize(ObjectSizer.withReferenceSize(ObjectSizer.graphSize(source)));
	}

	@Override
	public DataTable getRange() {
		return source;
	}

}
