/*
 * An enum that holds only the one constant INSTANCE.
 */
package com.quarelia;

public enum LikeOperator {
	INSTANCE;
}
