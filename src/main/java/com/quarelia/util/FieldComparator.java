package com.quarelia.util;

import java.lang.reflect.Field;
import java.util.Comparator;

/** Orders reflected fields by their names, so that a dump of an object lists them the same way each time. */
class FieldComparator implements Comparator<Field> {

	@Override
	public int compare(Field a, Field b) {
		return a.getName().compareTo(b.getName());
	}
}
