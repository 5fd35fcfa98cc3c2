package com.quarelia.util;

import java.util.Collection;

/**
 * Helpers for the values and names of a table's fields.
 */
public class Values {

	/** The value that stands for an empty (null) cell where a value must be given, e.g. to format it. */
	public static final String NULL = "";

	protected Values() {
	}

	/**
	 * The name, or the name with the lowest number after it that the existing names don't hold (see
	 * {@link TextUtil#makeUnique(String, Collection)}).
	 */
	public static String makeUnique(final String name, final Collection<String> existing) {
		return TextUtil.makeUnique(name, existing);
	}
}
