package com.quarelia.util;

/**
 * How an export writes its result: {@link #DEFAULT} leaves it to the format's own way.
 */
public enum WriteMode {
	DEFAULT
}
