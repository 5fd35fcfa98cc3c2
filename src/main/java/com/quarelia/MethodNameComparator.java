/*
 * Orders reflected methods by name in natural String order, so overloads compare equal; compare
 * never reads the stored DocGenerator.
 */
package com.quarelia;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameComparator implements Comparator<Method> {
	final DocGenerator owner;

	MethodNameComparator(DocGenerator generator) {
		owner = generator;
	}

	@Override
	public int compare(final Method lhs, final Method rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}
}
