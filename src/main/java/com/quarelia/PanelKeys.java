package com.quarelia;

/**
 * The keys of the program's panels: each panel kind keeps its own settings, such as its background
 * ({@link Constants#panelBackground}), under its key.
 */
public final class PanelKeys {

	/** The view panel: the background that every visualiser of a table shares (see Appearance.isTransparentFor). */
	public static final PanelKeys VIEW = new PanelKeys("view");

	/** The key under which the panel's background is kept. */
	public final ItemKey background;

	private PanelKeys(String name) {
		this.background = new ItemKey(name);
	}
}
