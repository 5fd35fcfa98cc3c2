/*
 * Text component whose font state lives in a FontSettings2 that is created lazily. Every public
 * font setter forwards to that object, and the real Swing font changes only through setBaseFont.
 * On a look-and-feel change, updateUI reapplies the font from the settings and passes the mouse
 * device's enabled flag to setBold, which this class leaves empty.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import com.quarelia.util.ValueUtils;

@SuppressWarnings("serial")
public class FontAwareComponent extends BeanCachePane implements FontHolder {
	
	private FontSettings2 fontState;
	private static String tag;

	static {
		if (getTag() != null) {
			setTag("");
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		// Lets InputModeManager adjust the preferred size in place before it is returned.
		InputModeManager.INSTANCE.ensureSize(this, result);
		return result;
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		reset11();
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}
	
	@Override
	public void setBold(boolean bold) {
	}
	
	@Override
	public void reset11() {
		Font desired = getFontSettings().getFont3();
		// Returns early when the font from the settings already matches the component's, so
		// super.setFont is not called again.
		if (ValueUtils.equalObjects(desired, getFont())) {
			return;  // already set
		}
		setBaseFont(desired);
	}
		
	@Override
	public FontSettings2 getFontSettings() {
		// Created on first use, and every later call shares this one instance.
		if (fontState == null) {
			fontState = new FontSettings2(this);
		}
		return fontState;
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
	public void setFontSize(float newSize) {
		getFontSettings().setScaledFontSize(newSize);
	}
	
	@Override
	public void setFontSize(int fontStyle, float fontSize) {
		getFontSettings().setStyleAndSize(fontStyle, fontSize);
	}
	
	protected void setBaseFont(Font font) {
		super.setFont(font);
	}

	public static void setTag(String tag) {
		FontAwareComponent.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
	
}
