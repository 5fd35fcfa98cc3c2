/*
 * An enum with a single constant, ALL, and no other members.
 */
package com.quarelia;

public enum RecordScope {
	ALL;
}
