package com.quarelia.datamodel;

/**
 * What a set of filter rules does with the records or fields that match it: keep them or drop them.
 */
public enum FilterCondition {
	ACCEPT,
	REJECT
}
