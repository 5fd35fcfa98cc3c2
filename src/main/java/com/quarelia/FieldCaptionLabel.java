package com.quarelia;

import java.awt.Component;
import java.awt.Font;

/**
 * The caption of a field of a configuration panel (MetaConfigPanel): a label for the field's component that takes
 * the panel's font settings like the panel's other themed parts.
 */
class FieldCaptionLabel extends CaptionLabel implements FontHolder {

	final MetaConfigPanel owner;

	private FontSettings2 fontState;

	FieldCaptionLabel(MetaConfigPanel owner, String text, Component labelFor) {
		super(text);
		this.owner = owner;
		setLabelFor(labelFor);
	}

	@Override
	public void reset11() {
		Font font = getFontSettings().getFont3();
		if (com.quarelia.util.ValueUtils.equalObjects(font, getFont())) return;
		super.setFont(font);
	}

	@Override
	public FontSettings2 getFontSettings() {
		if (fontState == null) fontState = new FontSettings2(this);
		return fontState;
	}

	@Override
	public void setFontStyle(int style) {
		getFontSettings().setFontStyle(style);
	}

	@Override
	public void setFontSize(float sizeScale) {
		getFontSettings().setScaledFontSize(sizeScale);
	}

	@Override
	public void setFontSize(int style, float size) {
		getFontSettings().setStyleAndSize(style, size);
	}

	/** A caption keeps its weight whatever the input mode. */
	@Override
	public void setBold(boolean isBold) {
		;
	}
}
