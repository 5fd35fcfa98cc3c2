package com.quarelia.util;

import java.util.Collection;

/**
 * Texts made from a base text and the texts already in use.
 */
public final class Texts {

	private Texts() {
	}

	/**
	 * The base name, or the base name with the lowest number after it that the existing names don't hold: the name
	 * of a new file among the files of a folder (see {@link TextUtil#makeUnique(String, Collection)}).
	 */
	public static String join(final String base, final Collection<String> existing) {
		return TextUtil.makeUnique(base, existing);
	}
}
