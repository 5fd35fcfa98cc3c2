package com.quarelia;

/**
 * How workflow data is compressed when it is stored.
 */
public enum DataCompression {
	NONE,
	FAST,
	SMALL
}
