/*
 * An enum with a single constant, ALL_NAMES.
 */
package com.quarelia;

public enum NameFormat {
	ALL_NAMES;
}
