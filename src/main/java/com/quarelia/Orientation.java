package com.quarelia;

/**
 * The orientation of a printed page.
 */
public enum Orientation {
	PORTRAIT,
	LANDSCAPE;
}
