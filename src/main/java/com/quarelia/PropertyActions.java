package com.quarelia;

/** The options that have an action of their own in the menus (SettingsRegistry.createOption adds them). */
public class PropertyActions {

	/** The options that have a menu action, in the order they were added. */
	private static final java.util.Set<Property<?>> options = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<Property<?>>());

	/** Adds an option to those that have a menu action. */
	public static void add(final Property<?> option) {
		options.add(option);
	}
}
