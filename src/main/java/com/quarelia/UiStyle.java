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

	/** The font of the drop-down buttons of the option forms: that of a menu button (TriangleMenuButton's). */
	public static java.awt.Font getPopupButtonStyle() {
		return FontManager.getScaledFont(0.8F);
	}

	/** The base font size the option forms are laid out with (FontManager's). */
	public static float getFontSizeFloat() {
		return FontManager.getFontSizeFloat();
	}
}
