package com.quarelia.datamodel;

/**
 * One page of a {@link SafeIterable}: the position that was read and the rows read there.
 */
final class TableEntry {

	final Position2 source;

	final DataTable target;

	TableEntry(Position2 source, DataTable target) {
		this.source = source;
		this.target = target;
	}

	public Position2 getSource() {
		return source;
	}

	public DataTable getTarget() {
		return target;
	}
}
