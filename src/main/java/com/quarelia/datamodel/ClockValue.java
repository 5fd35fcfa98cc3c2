package com.quarelia.datamodel;

import com.quarelia.util.ObjectSizer;

class ClockValue extends BinSource {

	private final RowSet source;

	ClockValue(RowSet source) {
		this.source = source;
	}

	@Override
	public long getTimestamp() {
		return ObjectSizer.objectSize(ObjectSizer.withReferenceSize(ObjectSizer.graphSize(source)));
	}

	@Override
	public RowSet getRange() {
		return source;
	}

}
