package com.quarelia;

import java.util.Comparator;

/**
 * Orders the items of a pane by their shown name, ignoring case.
 */
class NameComparator implements Comparator<Object> {

	final WrapperPane pane;

	NameComparator(WrapperPane pane) {
		this.pane = pane;
	}

	@Override
	public int compare(Object a, Object b) {
		String nameA = a == null ? "" : a.toString();
		String nameB = b == null ? "" : b.toString();
		int result = nameA.compareToIgnoreCase(nameB);
		return result != 0 ? result : nameA.compareTo(nameB);
	}
}
