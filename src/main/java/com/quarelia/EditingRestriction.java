package com.quarelia;

/**
 * How the values that a user may enter in a field are restricted.
 */
public enum EditingRestriction {
	NONE,
	CUSTOM_LIST
}
