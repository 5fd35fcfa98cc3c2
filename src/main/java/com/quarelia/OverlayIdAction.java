/*
 * An enum of three constants that carry no fields or methods.
 */
package com.quarelia;

public enum OverlayIdAction {
	CREATE_NEW,
	NONE,
	USE_EXISTING;
}
