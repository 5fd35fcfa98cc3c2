package com.quarelia.util;

/**
 * A filter of objects: it accepts the objects that it lets through (as a search of an {@link ObjectGrid} counts the
 * marks it accepts).
 */
public abstract class ObjectFilter extends GridFilter {

	public abstract boolean accepts(Object x);

}
