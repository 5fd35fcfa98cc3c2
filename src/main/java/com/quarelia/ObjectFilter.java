/*
 * Base for predicate-tested filters, subclassable only inside this package.
 */
package com.quarelia;

import java.util.function.Predicate;

public abstract class ObjectFilter {
	ObjectFilter() {
	}

	abstract public String toString();
	public abstract boolean matches(Predicate<Object> predicate);

}
