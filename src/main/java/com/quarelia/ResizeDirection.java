/*
 * Four resize directions, with no fields or methods of their own.
 */
package com.quarelia;

public enum ResizeDirection {
	BOTH,
	HORIZONTAL,
	NONE,
	VERTICAL;
}
