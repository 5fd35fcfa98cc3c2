package com.quarelia.util;

/**
 * The names of classes: the short name that objects show, and the full name under which a column's data type
 * is stored and found again.
 */
public final class ClassNames {

	private ClassNames() {
	}

	/** The name of the class without its package. */
	public static String getShortName(final Class<?> type) {
		final String name = type.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** The full name of the class, as {@link #classForName(String)} takes it back. */
	public static String getClassName(final Class<?> type) {
		return type.getName();
	}

	/** The class of the full name that {@link #getClassName(Class)} gave. */
	public static Class<?> classForName(final String name) {
		try {
			return Class.forName(name);
		} catch (final ClassNotFoundException e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
