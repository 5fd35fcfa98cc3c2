package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers for collections of names.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * Answers the name under which the given one joins the names: the name itself where none of them has it yet,
	 * else the name with the next free number (see {@link UniqueNameGenerator2}).
	 */
	public static String join(final String name, final Collection<String> names) {
		final List<String> existing = new ArrayList<String>(names);
		return UniqueNameGenerator2.generateUnique(name, existing, Flags2.NONE);
	}
}
