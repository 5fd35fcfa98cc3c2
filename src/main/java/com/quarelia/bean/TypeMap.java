package com.quarelia.bean;

import java.util.List;

/**
 * Looks up bean classes by the type name that they are registered under.
 */
public final class TypeMap {

	private TypeMap() {
	}

	/**
	 * The class of the given base type that is registered under the type name, in the base type's bean group.
	 *
	 * @throws IllegalArgumentException when no such class is registered
	 */
	public static <T> Class<? extends T> get(final Class<T> base, final String typeName) {
		final List<Class> classes = BeanRegistry4.findClassesIn(BeanRegistry4.getBeanName(base), typeName);
		if (classes != null) {
			for (final Class c : classes) {
				if (base.isAssignableFrom(c)) {
					return c.asSubclass(base);
				}
			}
		}
		throw new IllegalArgumentException(base.getName() + ": " + typeName);
	}
}
