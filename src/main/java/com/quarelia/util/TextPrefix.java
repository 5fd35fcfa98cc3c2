package com.quarelia.util;

/**
 * The escapes that a separator field reads, as they are typed (line break, tab, carriage return, backslash: the ones
 * {@link TextUtil#toDisplay(String)} writes): the start of the note under such a field (ParameterEditorPanel).
 */
public final class TextPrefix {

	private TextPrefix() {
	}

	public static String get() {
		return TextUtil.toDisplay("\n") + "  " + TextUtil.toDisplay("\t") + "  " + TextUtil.toDisplay("\r") + "  "
				+ TextUtil.toDisplay("\\");
	}
}
