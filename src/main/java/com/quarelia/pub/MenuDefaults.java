package com.quarelia.pub;

/**
 * The shared defaults of the view menus: the factory that makes the menu entries of a view's settings, which the
 * view setting editor installs when it first starts.
 */
public final class MenuDefaults {

	/** The factory of the settings' menu entries; null until one is installed. */
	public static MathUtil itemFactory;

	private MenuDefaults() {
	}
}
