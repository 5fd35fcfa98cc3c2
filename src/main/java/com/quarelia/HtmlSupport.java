package com.quarelia;

import java.awt.Font;
import javax.swing.UIManager;

/**
 * Support for the HTML that labels show (Breadcrumbs builds its path as HTML around this style).
 */
public final class HtmlSupport {

	private HtmlSupport() {
	}

	/**
	 * The CSS declarations of the look and feel's label font, for a style attribute of the HTML a label shows.
	 *
	 * @return CSS declarations, empty if the look and feel has no label font
	 */
	public static String getStyle() {
		Font font = UIManager.getFont("Label.font");
		if (font == null) {
			return "";
		}
		return "font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt";
	}
}
