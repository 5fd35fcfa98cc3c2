package com.quarelia;

import java.awt.Font;

import javax.swing.JComponent;

/**
 * A light component whose font is managed through {@link FontSettings2}; subclasses take the
 * resulting font in {@link #setBaseFont(Font)}.
 */
@SuppressWarnings("serial")
public abstract class StyleBase extends JComponent implements FontHolder {

	/**
	 * Font state.
	 */
	private FontSettings2 fontState;

	/**
	 * @see JComponent#updateUI()
	 */
	@Override
	public void updateUI() {
		super.updateUI();

		// reapply the stored font:
		reset11();
	}

	/**
	 * Does nothing here; subclasses that show a bold state override it.
	 */
	@Override
	public void setBold(boolean isBold) {
		;
	}

	/**
	 * @see FontHolder#reset11()
	 */
	@Override
	public void reset11() {
		Font font = getFontSettings().getFont3();
		if (com.quarelia.util.ValueUtils.equalObjects(font, getFont())) return;
		setBaseFont(font);
	}

	/**
	 * @see FontHolder#getFontSettings()
	 */
	@Override
	public FontSettings2 getFontSettings() {
		if (fontState == null) fontState = new FontSettings2(this);
		return fontState;
	}

	/**
	 * @see FontHolder#setFont(Font)
	 */
	@Override
	public final void setFont(Font font) {
		getFontSettings().setFont(font);
	}

	/**
	 * @see FontHolder#applyFont(Font)
	 */
	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	/**
	 * @see FontHolder#setFontStyle(int)
	 */
	@Override
	public void setFontStyle(int style) {
		getFontSettings().setFontStyle(style);
	}

	/**
	 * @see FontHolder#setFontSize(float)
	 */
	@Override
	public void setFontSize(float sizeScale) {
		getFontSettings().setScaledFontSize(sizeScale);
	}

	/**
	 * @see FontHolder#setFontSize(int, float)
	 */
	@Override
	public void setFontSize(int style, float size) {
		getFontSettings().setStyleAndSize(style, size);
	}

	/**
	 * Sets the font on the component itself.
	 */
	protected void setBaseFont(Font font) {
		super.setFont(font);
	}
}
