package com.quarelia.standardviews;

/**
 * Which field of a relational link identifies a record: the first, the second, or neither.
 */
public enum RecordKey {
	FIELD1,
	FIELD2,
	NONE
}
