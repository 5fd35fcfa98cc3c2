package com.quarelia;

import java.awt.Color;

/** The colours of the buttons of a dialog (util.BugReportPanel): one that goes ahead, one that stops, and a plain one; and the text of a view menu. */
public final class UiColors {

	/** The button that goes ahead (send). */
	public static final Color POSITIVE = new Color(0, 110, 0);

	/** The button that stops (cancel). */
	public static final Color NEGATIVE = new Color(170, 0, 0);

	/** A button with neither meaning (close): the panels' dark text. */
	public static final Color NEUTRAL = Palette.DARK_TEXT;

	/** The text of a view's menu and its entries (StandardViewMenu3): the panels' dark text. */
	public static final Color menuForeground = Palette.DARK_TEXT;

	private UiColors() {
	}
}
