package com.quarelia.util;

/**
 * A filter of objects: it accepts the objects that it lets through.
 */
public abstract class ObjectFilter {

	public abstract boolean accepts(Object x);

}
