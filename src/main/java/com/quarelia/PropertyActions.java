package com.quarelia;

/** The options that have an action of their own in the menus (SettingsRegistry.createOption adds them). */
public class PropertyActions {

	/** The options that have a menu action, in the order they were added. */
	private static final java.util.Set<Property<?>> options = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<Property<?>>());

	/** The switch that a view's property menu shows as its entry (SettingsRegistry.createMenu); on by default, a boolean option as the toolbar's. */
	public static final OptionValue<Boolean> menuItem = new OptionValue<Boolean>("menuItem", null, 2, Boolean.TRUE);

	/** Adds an option to those that have a menu action. */
	public static void add(final Property<?> option) {
		options.add(option);
	}
}
