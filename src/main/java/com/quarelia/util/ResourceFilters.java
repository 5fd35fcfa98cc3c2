package com.quarelia.util;

import java.util.Set;
import java.util.function.UnaryOperator;

/** Filters that give a folder entry another name (see Resource.withFilter). */
public final class ResourceFilters {

	private ResourceFilters() {
	}

	/**
	 * Gives the file name, or, where the names taken hold it (in any case), the name with the lowest number
	 * before its extension that they don't hold.
	 */
	public static UnaryOperator<String> byNames(final String fileName, final Set<String> taken) {
		return name -> {
			final String base = name == null ? fileName : name;
			if (!isTaken(base, taken)) {
				return base;
			}
			final int dot = base.lastIndexOf('.');
			final String stem = dot <= 0 ? base : base.substring(0, dot);
			final String suffix = dot <= 0 ? "" : base.substring(dot);
			int n = 2;
			while (isTaken(stem + " " + n + suffix, taken)) {
				n++;
			}
			return stem + " " + n + suffix;
		};
	}

	private static boolean isTaken(final String name, final Set<String> taken) {
		for (String t : taken) {
			if (t != null && t.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
