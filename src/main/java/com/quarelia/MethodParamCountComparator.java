/*
 * Orders reflected methods by ascending parameter count; the owner reference plays no part in
 * comparing.
 */
package com.quarelia;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodParamCountComparator implements Comparator<Method> {
	
	MethodParamCountComparator(MethodFinder methodFinder) {
		owner = methodFinder;
	}

	@Override
	public int compare(Method o1, Method o2) {
		// Parameter counts are small and non-negative, so the difference cannot overflow; e.g. 1
		// and 3 give -2.
		return (o1.getParameterTypes().length - o2.getParameterTypes().length);
	}

	final MethodFinder owner;

}
