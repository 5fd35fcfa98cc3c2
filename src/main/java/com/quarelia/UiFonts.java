package com.quarelia;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;

/**
 * The fonts of the user interface, under the name that some callers use; see {@link FontManager}.
 */
public class UiFonts extends FontManager {

	/** The default font in the given style. */
	public static Font getFont(int style) {
		return deriveStyle(style);
	}

	public static String getFamily() {
		return getDefaultFont().getFamily();
	}

	/** The default font, underlined as a link is. */
	public static Font getLinkFont() {
		return getDefaultFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
	}
}
