/*
 * An enum of three constants, ALWAYS, AS_NEEDED and NEVER, in that order.
 */
package com.quarelia;

public enum RefreshPolicy {
	ALWAYS,
	AS_NEEDED,
	NEVER;
}
