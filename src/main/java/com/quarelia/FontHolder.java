package com.quarelia;

import java.awt.Font;

public interface FontHolder {

	void reset11();

	FontSettings2 getFontSettings();

	void setFont(Font font);

	void applyFont(Font font);

	void setFontStyle(int fontStyle);

	void setFontSize(float size);

	void setFontSize(int size, float outerFontSize);

	void setBold(boolean isBold);

	/** Gives the font the style (Font.PLAIN, BOLD, ...): {@link #setFontStyle(int)} under ItemPanel's name. */
	default void applyStyle(int fontStyle) {
		setFontStyle(fontStyle);
	}

	/** The program's current font size, as FontManager keeps it. */
	static float getFontSizeFloat() {
		return FontManager.getFontSizeFloat();
	}
}
