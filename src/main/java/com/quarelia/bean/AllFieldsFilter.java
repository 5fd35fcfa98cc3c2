/*
 * A field filter that accepts every field and reports itself trivial, so applying it excludes
 * nothing.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

class AllFieldsFilter extends FieldFilter {

	@Override
	public boolean accepts(Field f) {
		return true;
	}

	@Override
	public boolean isTrivial() {
		return true;
	}

}
