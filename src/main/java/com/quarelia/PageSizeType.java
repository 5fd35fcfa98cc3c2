/*
 * An enum of two constants, FIT_TO_SCREEN and FIXED_SIZE, with no fields.
 */
package com.quarelia;

public enum PageSizeType {
	FIT_TO_SCREEN,
	FIXED_SIZE;
}
