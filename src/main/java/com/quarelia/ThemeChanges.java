package com.quarelia;

/**
 * Tells the changes that concern the look of a view: those of its theme setting ({@link StyleKeys#THEME}).
 */
public final class ThemeChanges {

	private ThemeChanges() {
	}

	/** Whether the change touches the theme, so that a view takes its theme's look again. */
	public static boolean affectsTheme(ChangeEvent2 change) {
		return change.affects(StyleKeys.THEME);
	}
}
