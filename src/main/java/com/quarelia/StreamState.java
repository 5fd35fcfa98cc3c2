package com.quarelia;

/**
 * How far a record file has been read.
 */
public enum StreamState {
	NEW,
	HEADER_READ,
	RECORDS_READ,
	CLOSED
}
