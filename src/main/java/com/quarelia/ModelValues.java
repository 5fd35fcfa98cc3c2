package com.quarelia;

import com.quarelia.bean.BeanUtils3;

/**
 * Helpers for the values of a model and of its changes.
 */
public final class ModelValues {

	private ModelValues() {
	}

	/**
	 * Returns a deep copy of a model value (a bean, a list, a map or a plain value), or null for null.
	 */
	public static <T> T copy(T value) {
		return BeanUtils3.copyValue(value);
	}
}
