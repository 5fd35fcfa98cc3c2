/*
 * Two platform kinds, DESKTOP and SERVER_OR_X, declared in that order.
 */
package com.quarelia;

public enum PlatformType {
	DESKTOP,
	SERVER_OR_X;
}
