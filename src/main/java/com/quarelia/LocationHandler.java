/*
 * A one-constant enum, so INSTANCE is its only value, with no members.
 */
package com.quarelia;

public enum LocationHandler {
	INSTANCE;
}
