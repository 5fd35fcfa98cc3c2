/*
 * Final holder with no members; its constructor is package-private.
 */
package com.quarelia;

public final class UtilityHolder {

	UtilityHolder() { }
	
}
