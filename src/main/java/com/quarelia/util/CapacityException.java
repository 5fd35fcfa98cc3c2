package com.quarelia.util;

/**
 * Thrown where the memory cache can't make room for an item: the bytes that the item asked for, against the
 * bytes that the cache could free.
 */
public class CapacityException extends Exception {

	private static final long serialVersionUID = 1L;

	public CapacityException(final String id, final long requested, final long available) {
		super(id + " " + requested + "/" + available);
	}
}
