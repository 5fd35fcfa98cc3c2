/*
 * A one-constant enum, so INSTANCE is the only value this type can hold.
 */
package com.quarelia;

public enum MatchOperator {
	INSTANCE;
}
