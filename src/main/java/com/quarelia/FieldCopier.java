package com.quarelia;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.quarelia.bean.FieldDescriptors;

/**
 * Copies the excluded fields of a bean (those not carried in its JSON form, FieldDescriptors.isExcludedFromJson)
 * from a stored value into an uploaded one of the same class, which arrived without them (ClientSession2).
 */
public final class FieldCopier {

	private FieldCopier() {
	}

	public static void copy(final Object from, final Object to) {
		if (from == null || to == null || from.getClass() != to.getClass()) {
			return;
		}
		for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (final Field field : c.getDeclaredFields()) {
				final int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !FieldDescriptors.isExcludedFromJson(field)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(to, field.get(from));
				} catch (final IllegalAccessException | RuntimeException e) {
					throw new IllegalStateException(field.toString(), e);
				}
			}
		}
	}
}
