package com.quarelia.util;

import java.awt.Color;

/**
 * Colours of the user interface under the names some panels read them by; each is the {@link Palette} colour.
 */
public final class Colors {

	/** The colour of hint and feedback text: {@link Palette#HINT}. */
	public static final Color HINT = Palette.HINT;

	private Colors() {
	}
}
