/*
 * An enum with the single constant SELECTION and no further members.
 */
package com.quarelia;

public enum OverlaySource {
	SELECTION;
}
