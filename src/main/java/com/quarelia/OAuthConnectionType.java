/*
 * An enum with a single constant, FILE, and no other members.
 */
package com.quarelia;

public enum OAuthConnectionType {
	FILE;
}
