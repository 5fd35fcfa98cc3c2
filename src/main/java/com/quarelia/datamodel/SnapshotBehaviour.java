package com.quarelia.datamodel;

/**
 * The snapshot behaviour values that the data model tells apart.
 */
public enum SnapshotBehaviour {
	APPEND_ROWS,
	FILL_ONCE
}
