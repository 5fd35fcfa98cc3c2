package com.quarelia;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The look of text that the look and feel gives by default: the title's CSS declarations for the HTML that the
 * details views show, and the text style of the program's text panes.
 */
public final class UiDefaults {

	private UiDefaults() {
	}

	/** The CSS declarations of a title: the default font in bold */
	public static String getTitleText() {
		Font font = AppFonts.getFont(Font.BOLD);
		return "font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; font-weight: bold";
	}

	/** The text style of a text pane: the default font's family and size */
	public static AttributeSet getTextStyle() {
		Font font = AppFonts.getDefaultFont();
		SimpleAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setFontFamily(style, font.getFamily());
		StyleConstants.setFontSize(style, font.getSize());
		return style;
	}
}
