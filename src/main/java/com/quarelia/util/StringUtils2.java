package com.quarelia.util;

import java.util.Collection;

/**
 * String helpers under the name that some callers import; they hand on to {@link TextUtil}.
 */
public class StringUtils2 {

	/** The name, or a form of it that the existing names don't hold (as TextUtil.makeUnique). */
	public static String makeUnique(final String name, final Collection<String> existing) {
		return TextUtil.makeUnique(name, existing);
	}
}
