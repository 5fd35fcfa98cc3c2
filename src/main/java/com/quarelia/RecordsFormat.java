/*
 * An enum with a single constant, BOZ, and no other members.
 */
package com.quarelia;

public enum RecordsFormat {
	BOZ;
}
