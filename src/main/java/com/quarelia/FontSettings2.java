/*
 * Holds an owner's font name, style bits and relative size, and calls the owner's reset11() when a
 * setter changes a value. Size is kept as a multiple of a base: setScaledFontSize divides point
 * sizes by 11, while setFont divides by UiFonts.getFontSizeFloat(). applyFont and setStyleAndSize
 * write several fields without notifying, then call reset11() once. getFont3 turns the stored
 * values back into a scaled Font.
 */
package com.quarelia;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.plaf.FontUIResource;

import com.quarelia.util.ValueUtils;

public class FontSettings2 {

	private String fontName = UiFonts.getFontName();

	private int fontStyle = Font.PLAIN;

	/**
	 * Relative multiplier, not points: 1.0 is the base size, and 2.0 is twice it.
	 */
	private float fontSize = 1.0F;

	private boolean enabled = true;

	private boolean useDefaultFont = false;

	public void setUseDefaultFont(boolean useDefaultFont) {
		this.useDefaultFont = useDefaultFont;
	}

	/**
	 * Receives reset11() after changes; setFont and updateFont also read its current font when it
	 * is a JComponent.
	 */
	private final FontHolder owner;

	FontSettings2(FontHolder owner) {
		this.owner = owner;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String name) {
		// An unchanged name returns before reset11(), so repeated calls such as those from
		// getFont3 do not notify the owner.
		if (ValueUtils.equalObjects(name, fontName)) return;
		this.fontName = name;
		owner.reset11();
	}

	public int getFontStyle() {
		return fontStyle;
	}

	void setFontStyle(int style) {
		if (style == fontStyle) return;
		fontStyle = style;
		owner.reset11();
	}

	boolean isItalic() {
		return (getFontStyle() & Font.ITALIC) > 0;
	}

	boolean isBold() {
		return (getFontStyle() & Font.BOLD) > 0;
	}

	public void setBold(boolean bold) {
		// The early return makes the addition and subtraction below act as setting or clearing a
		// single bit. For example, style ITALIC (2) with setBold(true) becomes 3, and
		// setBold(false) brings it back to 2.
		if (isBold() == bold) return;
		if (bold) {
			setFontStyle(getFontStyle() + Font.BOLD);
		} else {
			setFontStyle(getFontStyle() - Font.BOLD);
		}
	}

	void setItalic(boolean italic) {
		if (isItalic() == italic) return;
		if (italic) {
			setFontStyle(getFontStyle() + Font.ITALIC);
		} else {
			setFontStyle(getFontStyle() - Font.ITALIC);
		}
	}

	/**
	 * Set font size from a point size, relative to a base size of 11.
	 */
	void setScaledFontSize(float size) {
		// A point size of 22 gives a relative size of 22 / 11 = 2.0.
		setFontSize(size / 11.0F);
	}

	/**
	 * Set font size from a point size, relative to a base size of 11.
	 */
	void setScaledFontSize(float size, boolean doReset) {
		float unscaledSize = size / 11.0F;
		updateFontSize(unscaledSize, doReset);
	}

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Set relative font size.
	 */
	public void setFontSize(float size) {
		updateFontSize(size, true);
	}

	private void updateFontSize(float unscaledSize, boolean doReset) {
		if (unscaledSize == fontSize) return;
		this.fontSize = unscaledSize;
		if (doReset) {
			owner.reset11();
		}
	}

	/**
	 * Set font settings from the given font, unless it is a UI resource font and the owner already has a font.
	 */
	void setFont(Font font) {
		// A look-and-feel default font is taken only when the owner is a JComponent that has no
		// font yet. This keeps installed UI defaults from replacing explicit settings.
		if (font instanceof FontUIResource) {
			if (!(isJComponent())) return;
			if (((JComponent) owner).getFont() != null) return;
		}
		if (font == null) return;
		float size = font.getSize2D();
		int style = font.getStyle();
		// The divisor here is the UI base size, not the 11 that setScaledFontSize uses.
		float scaledSize = size / UiFonts.getFontSizeFloat();
		updateFont(font.getName(), scaledSize, style, true, font);
	}

	void applyFont(Font font) {
		if (font == null) return;
		float size = font.getSize2D();
		// Stores the size with no notification, so the single reset11() below covers the name,
		// size and style together.
		setScaledFontSize(size, false);
		int style = font.getStyle();
		updateFont(font.getName(), fontSize, style, false, font);
		owner.reset11();
	}

	void setStyleAndSize(int style, float size) {
		if (fontStyle != style) {
			fontStyle = style;
		}
		setScaledFontSize(size, false);
		owner.reset11();
	}

	private void updateFont(String name, float scaledSize, int style, boolean fireUpdate, Font currentFont) {
		// Equal values still count as a change when the owner's current font is a different
		// object, so the settings are rewritten to match the passed font.
		if (ValueUtils.equalObjects(name, fontName) && scaledSize == fontSize && style == fontStyle) {
			if (!(isJComponent())) return;
			if (((JComponent) owner).getFont() == currentFont) return;
		}
		this.fontName = name;
		this.fontSize = scaledSize;
		this.fontStyle = style;
		if (fireUpdate) owner.reset11();
	}

	private boolean isJComponent() {
		return owner instanceof JComponent;
	}

	/**
	 * Returns font for current settings, scaled.
	 */
	public Font getFont3() {
		// Unless the default font is in use, the name is overwritten with the UI font name on each
		// call, and reset11() fires if that name changed.
		if (!useDefaultFont) {
			setFontName(UiFonts.getFontName());
		}
		// The size 10 is replaced at once by deriveFont with the scaled relative size.
		return new Font(fontName, fontStyle, 10) //
				.deriveFont(UiFonts.scaleSize(fontSize));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		// Turning the global font setting off disables every instance, whatever its own flag
		// holds.
		if (!Settings3.FONT_SETTINGS.isOn()) return false;
		return enabled;
	}

}
