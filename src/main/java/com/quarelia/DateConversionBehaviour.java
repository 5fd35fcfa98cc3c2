package com.quarelia;

/**
 * Whether dates are converted between time zones when they are read and written.
 */
public enum DateConversionBehaviour {
	AUTO,
	NEVER,
	ALWAYS
}
