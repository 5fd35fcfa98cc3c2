package com.quarelia;

/**
 * The kinds of reference that an item reference holds.
 */
public enum ReferenceType {
	IREF;
}
