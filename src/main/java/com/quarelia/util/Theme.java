package com.quarelia.util;

import java.awt.Color;

public interface Theme {
	
	ThemeColor getShade(float alpha);
	Color getForegroundColor();
	Color getBackgroundColor();
	Color getBorderColor();
	boolean isEnabled();

	/** The shade of the theme for the scale (0 to 1): the same as {@link #getShade(float)}. */
	default ThemeColor getScaled(float scale) {
		return getShade(scale);
	}

	/** The colour of the labels drawn in this theme: its foreground colour. */
	default Color getLabelColor() {
		return getForegroundColor();
	}

	/** The font of the labels drawn in this theme: the look and feel's label font. */
	default java.awt.Font getLabelFont() {
		return javax.swing.UIManager.getFont("Label.font");
	}
	

}
