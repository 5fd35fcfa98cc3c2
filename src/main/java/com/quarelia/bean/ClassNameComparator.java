/*
 * Sorts classes alphabetically by their toString text.
 */
package com.quarelia.bean;

import java.util.Comparator;

class ClassNameComparator implements Comparator<Class> {

	final BeanRegistry3 owner;

	ClassNameComparator(BeanRegistry3 dw) {
		owner = dw;
	}
	
	@Override
	public int compare(Class c1, Class c2) {
		// toString includes the kind prefix, so "class x.Z" sorts before "interface x.A".
		final String s1 = c1.toString();
		final String s2 = c2.toString();
		return s1.compareTo(s2);
	}
}
