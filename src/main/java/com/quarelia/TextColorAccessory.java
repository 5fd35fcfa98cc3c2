package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The text colour button of the rich-text toolbar: the chosen colour becomes the foreground of the selected text.
 */
class TextColorAccessory extends EditorAccessory {

	private static final long serialVersionUID = 1L;

	TextColorAccessory(RichTextToolbar toolbar, Icon icon, ColorIcon swatch) {
		super(toolbar, icon, swatch);
	}

	@Override
	protected void applyColor(Color color) {
		toolbar.editorKit.setForeground(color);
	}
}
