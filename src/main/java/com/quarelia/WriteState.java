package com.quarelia;

/**
 * How far a record file has been written.
 */
public enum WriteState {
	NEW,
	HEADER_WRITTEN_OR_SKIPPED,
	RECORDS_WRITTEN,
	CLOSED_OR_CANCELLED
}
