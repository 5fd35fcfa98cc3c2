package com.quarelia;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

/**
 * A theme key: the key under which an item kind's theme settings are kept (ItemDefinition.theme, CyclingController).
 * It also gives the look of the application's own panels: the accent colour of their styled text and the text size
 * of their tool bars.
 */
public interface Theme extends Key2 {

	/** The accent colour (Palette.accent), as hex text for styled labels (MnemonicFocusButton's key prefix). */
	String accent = ColorUtil.toHex(Palette.accent);

	/** The text size that tool bars take (ToolBarPanel.applyStyle): the base size of the forms (FormPanel), which tool bars share. */
	static float getToolBarStyle() {
		return FormPanel.BASE_FONT_SIZE;
	}
}
