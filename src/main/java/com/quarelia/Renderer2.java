/*
 * Names eight states in alphabetical order; the enum declares nothing else.
 */
package com.quarelia;

public enum Renderer2 {
	CANCELLED,
	CLOSED,
	CLOSING,
	FAILED,
	NEW,
	OPEN,
	OPENING,
	UNUSED;
}
