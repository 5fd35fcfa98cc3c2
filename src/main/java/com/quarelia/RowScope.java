/*
 * An enumeration of row scopes with a single constant, ALL.
 */
package com.quarelia;

public enum RowScope {
	ALL;
}
