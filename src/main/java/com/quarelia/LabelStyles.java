package com.quarelia;

import java.awt.Font;

/**
 * The looks that labels of the dialogs take.
 */
public final class LabelStyles {

	private LabelStyles() {
	}

	/** Shows the label as the header of what follows it: in the bold form of its font. */
	public static void applyHeaderStyle(LabelBase label) {
		final Font font = label.getFont();
		if (font != null) {
			label.setFont(font.deriveFont(Font.BOLD));
		}
	}
}
