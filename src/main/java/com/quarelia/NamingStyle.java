/*
 * An enum with two constants, LEGACY and STANDARDISED.
 */
package com.quarelia;

public enum NamingStyle {
	LEGACY,
	STANDARDISED;
}
