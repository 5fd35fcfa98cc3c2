package com.quarelia.datamodel;

/**
 * The field list kind values that the data model tells apart.
 */
public enum FieldListKind {
	TWEET_FIELDS,
	TWEET_STREAM_FIELDS,
	USER_FIELDS
}
