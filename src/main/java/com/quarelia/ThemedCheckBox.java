/*
 * A JCheckBox whose font is held by a lazily created FontSettings2, which every font setter
 * delegates to. updateUI re-applies that object's font and pushes it onto the component through
 * applyFont3, which bypasses the final setFont override. The preferred size is adjusted by
 * InputModeManager, and a static font family is kept and set to an empty string when unset.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;

import com.quarelia.util.ObjectUtil;

public class ThemedCheckBox extends JCheckBox implements FontHolder {

	/**
	 * updateUI can run inside the JCheckBox constructor before this class's field initialisers;
	 * this field is therefore created lazily and has no initialiser that would reset it
	 * afterwards.
	 */
	private FontSettings2 uiDelegate;

	private static String fontFamily;

	static {
		if (getFamily() == null) {
			setFamily("");
		}
	}

	public ThemedCheckBox() {
		super();
	}

	public ThemedCheckBox(String text) {
		super(text);
	}

	public ThemedCheckBox(String text, boolean selected) {
		super(text, selected);
	}

	public void applyTheme() {
		ComponentUtil.themeComponent(this);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		InputModeManager.INSTANCE.ensureSize(this, size);
		return size;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		reset11();
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}

	@Override
	public void setBold(boolean newValue) {

	}

	@Override
	public void reset11() {
		Font newFont = getFontSettings().getFont3();

		// Skips re-applying when the font is unchanged.
		if (!ObjectUtil.equalObjects(newFont, getFont())) {
			applyFont3(newFont);
		}
	}

	@Override
	public FontSettings2 getFontSettings() {
		if (uiDelegate == null) {
			uiDelegate = new FontSettings2(this);
		}

		return uiDelegate;
	}

	@Override
	public final void setFont(Font font) {
		getFontSettings().setFont(font);
	}

	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	@Override
	public void setFontStyle(int style) {
		getFontSettings().setFontStyle(style);
	}

	@Override
	public void setFontSize(float size) {
		getFontSettings().setScaledFontSize(size);
	}

	@Override
	public void setFontSize(int style, float size) {
		getFontSettings().setStyleAndSize(style, size);
	}

	/**
	 * Calls the superclass setFont directly, because this class's own setFont only forwards to the
	 * font settings.
	 */
	protected void applyFont3(Font font) {
		super.setFont(font);
	}

	public static void setFamily(String family) {
		fontFamily = family;
	}

	public static String getFamily() {
		return fontFamily;
	}
}
