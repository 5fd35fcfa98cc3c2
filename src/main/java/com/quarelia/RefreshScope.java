/*
 * An enum of two constants, DYNAMIC_FONTS and EVERYTHING_ELSE, and no other members.
 */
package com.quarelia;

public enum RefreshScope {
	DYNAMIC_FONTS,
	EVERYTHING_ELSE;
}
