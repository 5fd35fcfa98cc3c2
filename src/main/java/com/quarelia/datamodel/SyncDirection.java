package com.quarelia.datamodel;

/**
 * The sync direction values that the data model tells apart.
 */
public enum SyncDirection {
	PULL,
	PUSH
}
