package com.quarelia;

/**
 * Style values of the views' option forms and buttons.
 */
public class UiStyle {

	private static final UiStyle DEFAULT = new UiStyle();

	/** The style the option forms use. */
	public static UiStyle getDefault() {
		return DEFAULT;
	}

	/** This style's font size. */
	public float getSize() {
		return getFontSizeFloat();
	}

	/** The base font size the option forms are laid out with (FontManager's). */
	public static float getFontSizeFloat() {
		return FontManager.getFontSizeFloat();
	}
}
