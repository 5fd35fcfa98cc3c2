package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A bean that is set as the value of element properties and that merges with the value already there:
 * the fields that the new value sets overlay those of a copy of the old one.
 */
public abstract class BeanValue<T> extends Bean<T> {

	/**
	 * Returns a copy of this value.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public BeanValue<T> copy() {
		return (BeanValue<T>) super.copy();
	}

	/**
	 * Takes over every field that the other value sets (is not null) and that this value's class has.
	 */
	public void merge(final BeanValue<?> other) {
		if (other == null) {
			return;
		}
		final List<Field> fields = getBeanFields();
		for (final Field field : other.getBeanFields()) {
			final Object value = other.getFieldValue(field);
			if (value != null && fields.contains(field)) {
				setFieldValue(field, value);
			}
		}
	}
}
