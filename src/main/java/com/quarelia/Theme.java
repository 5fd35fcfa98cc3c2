package com.quarelia;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

/**
 * The look of the application's own panels: the accent colour of their styled text and the text size of their tool
 * bars.
 */
public final class Theme {

	/** The accent colour (Palette.accent), as hex text for styled labels (MnemonicFocusButton's key prefix). */
	public static final String accent = ColorUtil.toHex(Palette.accent);

	/** The text size of a tool bar: the base size of the forms (FormPanel), which tool bars share. */
	private static final float TOOL_BAR_FONT_SIZE = 11.0f;

	private Theme() {
	}

	/** The text size that tool bars take (ToolBarPanel.applyStyle). */
	public static float getToolBarStyle() {
		return TOOL_BAR_FONT_SIZE;
	}
}
