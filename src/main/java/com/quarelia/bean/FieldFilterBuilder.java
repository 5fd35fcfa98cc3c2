package com.quarelia.bean;

import java.lang.reflect.Field;

/** Builds a field filter for the comparison of beans from the fields that it leaves out. */
public final class FieldFilterBuilder {

	private final Field[] excluded;

	private FieldFilterBuilder(final Field[] excluded) {
		this.excluded = excluded;
	}

	/** A builder of the filter that leaves the given fields out. */
	public static FieldFilterBuilder excluding(final Field... fields) {
		return new FieldFilterBuilder(fields);
	}

	/** The filter that leaves the builder's fields out ({@link FieldFilter#excluding(Field...)}). */
	public FieldFilter toFilter() {
		return FieldFilter.excluding(excluded);
	}
}
