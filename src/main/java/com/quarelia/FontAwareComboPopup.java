/*
 * Combo-box popup whose public font setters all hand off to a lazily created FontSettings2 rather
 * than setting the font directly. reset11 reads that object's font and applies it through the
 * superclass setFont, and only when it differs from the current font. updateUI calls reset11 so
 * the font is applied again after each look-and-feel change.
 */
package com.quarelia;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

import com.quarelia.util.ValueUtils;

public class FontAwareComboPopup extends BasicComboPopup implements FontHolder {

	/**
	 * Stays null until getFontSettings first needs it, which creates it then.
	 */
	private FontSettings2 fontSettings = null;
	
	public FontAwareComboPopup(JComboBox comboBox) {
		super(comboBox);
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		this.reset11();
		
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}
	
	@Override
	public void setBold(boolean bold) {
		// Bold changes are ignored
	}

	@Override
	public void reset11() {
		Font newFont = getFontSettings().getFont3();

        // Returning early on an equal font avoids a redundant superclass setFont call.
        if (ValueUtils.equalObjects(newFont, this.getFont())) {
            return;
        }
        setFontInternal(newFont);
	}
	
	@Override
	public FontSettings2 getFontSettings() {
		if (fontSettings == null) {
			fontSettings = new FontSettings2(this);
		}
		return fontSettings;
	}

	@Override
	final public void setFont(Font font) {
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
		this.getFontSettings().setStyleAndSize(style, size);
	}

	/**
	 * Sets font without touching the saved font object.
	 */
	protected void setFontInternal(Font font) {
		// Goes straight to the inherited setFont, because this class's own setFont is final and
		// passes the font to the settings object.
		super.setFont(font);
	}
	
}
