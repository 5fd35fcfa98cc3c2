package com.quarelia;

/**
 * The theme that the program's windows are drawn in: the skin of the resource folder ({@link SkinManager}).
 */
public final class ThemeState {

	private ThemeState() {
	}

	/** The name of the current skin where it brings a theme of its own; null for the plain look (the default skin, or none yet). */
	public static String currentTheme() {
		final NamedTheme skin = SkinManager.getCurrentSkin();
		return skin == null || skin.theme == null ? null : skin.name;
	}
}
