/*
 * Orders reflected fields by their ColumnSpec order value, ascending.
 */
package com.quarelia.bean.restapi;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldOrderComparator implements Comparator<Field> {
	final ReflectionSource outer;

	FieldOrderComparator(ReflectionSource source) {
		super();
		this.outer = source;
	}

	@Override
	public int compare(Field f1, Field f2) {
		ColumnSpec c1a = f1.getAnnotation(ColumnSpec.class);
		// Fields without ColumnSpec get Float.MAX_VALUE, so they sort after annotated ones and
		// compare equal among themselves.
		float p1 = (c1a != null) ? c1a.order() : Float.MAX_VALUE;

		ColumnSpec c2a = f2.getAnnotation(ColumnSpec.class);
		float p2 = (c2a != null) ? c2a.order() : Float.MAX_VALUE;

		return Float.compare(p1, p2);
	}
}
