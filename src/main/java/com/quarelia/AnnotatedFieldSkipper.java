/*
 * Bean visitor that sets each field marked with SkipField to null and returns false for it, and
 * returns true for any other field.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.ThrowingBuilder;
import java.lang.reflect.Field;

class AnnotatedFieldSkipper extends BeanVisitor<ThrowingBuilder> {

	@Override
	public boolean accept(final Bean bean, final Field field, Object instance, final ThrowingBuilder aux) {

		if (field.isAnnotationPresent(SkipField.class)) {
			bean.set(field, (Object)null);
			return false;
		}

		return true;
	}
}
