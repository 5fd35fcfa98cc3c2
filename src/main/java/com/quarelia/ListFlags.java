/*
 * An enum with a single constant, EMPTY_SELECTED, and nothing else.
 */
package com.quarelia;

public enum ListFlags {
	EMPTY_SELECTED;
}
