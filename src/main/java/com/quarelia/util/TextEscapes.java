package com.quarelia.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The escapes that a one-line separator field reads ({@link TextUtil#toDisplay(String)}, {@link TextUtil#fromDisplay(String)}).
 */
public final class TextEscapes {

	private TextEscapes() {
	}

	/** The note shown under a separator field: the escapes it reads, each as it is typed (line break, tab, carriage return, backslash). */
	public static JComponent createInfoPanel() {
		return new JLabel(TextPrefix.get());
	}
}
