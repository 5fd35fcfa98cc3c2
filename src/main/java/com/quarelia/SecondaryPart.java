package com.quarelia;

import java.awt.Color;

/**
 * The colours of a page view beside its page setup ({@link PageSetup}): the background around the
 * pages, the fill and border of each page, and the frame drawn round an editable page.
 */
public class SecondaryPart {

	private Color colour = Color.LIGHT_GRAY;
	private Color rowFill = Color.WHITE;
	private Color borderColor = Color.GRAY;
	private Color focusColor = new Color(0x6A8CC8);

	public Color getColour() {
		return colour;
	}

	/** The background around the pages, as the page image is filled with it (BaseEditorPanel); the same colour as {@link #getColour()}. */
	public Color getBackground() {
		return colour;
	}

	public void setColour(Color colour) {
		this.colour = colour;
	}

	public Color getRowFill() {
		return rowFill;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public Color getFocusColor() {
		return focusColor;
	}
}
