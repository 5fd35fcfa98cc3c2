package com.quarelia;

/**
 * Style values of the views' option forms and buttons.
 */
public class UiStyle {

	/** The base font size the option forms are laid out with (FontManager's). */
	public static float getFontSizeFloat() {
		return FontManager.getFontSizeFloat();
	}
}
