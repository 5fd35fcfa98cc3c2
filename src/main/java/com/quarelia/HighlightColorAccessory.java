package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The highlight colour button of the rich-text toolbar: the chosen colour becomes the background of the selected text.
 */
class HighlightColorAccessory extends EditorAccessory {

	private static final long serialVersionUID = 1L;

	HighlightColorAccessory(RichTextToolbar toolbar, Icon icon, ColorIcon swatch) {
		super(toolbar, icon, swatch);
	}

	@Override
	protected void applyColor(Color color) {
		toolbar.editorKit.setBackground(color);
	}
}
