/*
 * Holds a font and a fixed text, which getText returns unchanged.
 */
package com.quarelia.standardviews;

import java.awt.Font;

public class TextLabel extends StyledText {

	public final String text;

	public TextLabel(Font font, String text) {
		super(font);
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
}
