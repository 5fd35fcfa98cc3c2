package com.quarelia.datamodel;

/**
 * A point in time, in milliseconds since the epoch.
 */
final class Timestamp {

	final long value;

	Timestamp(long value) {
		this.value = value;
	}
}
