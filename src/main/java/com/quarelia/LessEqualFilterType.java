/*
 * A one-constant enum, so INSTANCE is its single shared value.
 */
package com.quarelia;

public enum LessEqualFilterType {
	INSTANCE;
}
