package com.quarelia.bean;

/** The field filters that bean comparisons take, by the fields of a bean class that they name. */
public final class BeanFieldFilters {

	private BeanFieldFilters() {
	}

	/** The filter of the bean class that leaves the named fields out, as {@link FieldFilter#excluding(Class, String...)}. */
	public static FieldFilter excluding(final Class clazz, final String... names) {
		return FieldFilter.excluding(clazz, names);
	}
}
