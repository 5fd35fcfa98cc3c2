package com.quarelia.util;

/**
 * Indentation of nested text: one unit per level.
 */
public final class Indentation {

	private Indentation() {
	}

	/**
	 * Answers the unit repeated once per level; nothing at level 0 or below.
	 */
	public static String indent(final String unit, final int level) {
		return TextUtil.repeat(unit, level);
	}
}
