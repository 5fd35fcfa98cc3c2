package com.quarelia.util;

import com.quarelia.UiStyle;

/**
 * The styles of the texts that the option forms show (FormPanel.createTextPane).
 */
public final class TextStyles {

	/** The style of a notice text in a form: the forms' own style. */
	public static final UiStyle NOTICE = UiStyle.getDefault();

	private TextStyles() {
	}
}
