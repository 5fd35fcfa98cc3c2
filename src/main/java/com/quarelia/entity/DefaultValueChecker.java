/*
 * Walks a bean tree and flags each FieldMarker field whose non-null value differs from its class
 * default, printing the field and path to standard error and setting the caller's shared flag.
 */
package com.quarelia.entity;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.PropertyPath;
import com.quarelia.pub.FieldMarker;
import com.quarelia.util.ValueUtils;

class DefaultValueChecker extends BeanVisitor<PropertyPath> {
	DefaultValueChecker(boolean[] failure) {
		this.failure = failure;
	}

	/**
	 * true if any errors are found
	 */
	final boolean[] failure;

	@Override
	public boolean checkField(Bean container, Field field, Object value, PropertyPath path) {
		if (!field.isAnnotationPresent(FieldMarker.class)) {
			// does not have a default value configured
			return true;
		}

		// The value is reread from the container rather than taken from the value argument; a null
		// value is never flagged.
		Object current = container.getFieldValue(field);
		if (current != null) {
			Object def = BeanUtils3.getDefaults(container.getClass()).getDefault(field);
			if (!ValueUtils.equalObjects(current, def)) {
				System.err.println(field);
				System.err.println(path);
				failure[0] = true;
			}
		}

		// Marked fields return false and unmarked ones true, whatever the comparison found.
		return false;
	}
}
