/*
 * An enum with a single constant, INSTANCE, and no other members.
 */
package com.quarelia;

public enum RegexOperator {
	INSTANCE;
}
