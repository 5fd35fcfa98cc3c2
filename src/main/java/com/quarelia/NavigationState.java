/*
 * An enum with three constants: FINISHED, NAVIGATING and SENT.
 */
package com.quarelia;

public enum NavigationState {
	FINISHED,
	NAVIGATING,
	SENT;
}
