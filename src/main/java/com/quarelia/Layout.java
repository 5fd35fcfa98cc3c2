package com.quarelia;

/**
 * How an editor lays out the choices of a setting.
 */
public enum Layout {
	DEFAULT,
	COMPACT,
	LIST;
}
