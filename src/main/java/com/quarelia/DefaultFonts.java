package com.quarelia;

import java.awt.Font;

/**
 * The program's default fonts.
 */
public final class DefaultFonts {

	private DefaultFonts() {
	}

	/** A plain font of the program's font family at its minimum size, as {@link FontManager#createFont()} makes it. */
	public static Font createFont() {
		return FontManager.createFont();
	}
}
