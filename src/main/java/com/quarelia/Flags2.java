package com.quarelia;

import java.awt.Color;

/**
 * The general settings that every view keeps: its default colour, and the flags that a change event carries when
 * a view's format or its actions change. The settings are registered once at start (AppInitializer) and a view's
 * own options join them through {@link #register(Property)}.
 */
public class Flags2 extends Aggregator<Flags2> {

	/** The group of these settings. */
	public static final String GROUP = "view";

	private static final ServiceRegistry registry = new ServiceRegistry(Flags2.class);

	/** The default colour of a view's values (a column's colour where none is set). */
	public static final Property<Color> DEFAULT = new Property<Color>("default_colour", null, 0);

	/** Carried by a change event when a view's format changes. */
	public static final ExactRestriction<Object> FORMAT_CHANGED = new ExactRestriction<Object>(GROUP, "format_changed", 0);

	/** Carried by a change event when the actions of a view change. */
	public static final ExactRestriction<Object> actionsFlag = new ExactRestriction<Object>(GROUP, "actions", 0);

	/** The settings, for callers that reach them through an instance. */
	public static final Flags2 instance = new Flags2();

	/** The colour set for a column, which the column colours keep under its key (see {@link #getColor(String)}). */
	public static final Property<Color> ColorKey = new Property<Color>(GROUP + ".column_colour", null, 0);

	/** The colours that this aggregator keeps, by key. */
	private final java.util.Map<String, Color> colors = new java.util.HashMap<String, Color>();

	/** The colour kept under the key, or null where none is. */
	public synchronized Color getColor(String key) {
		return colors.get(key);
	}

	/** Keeps the colour under the key; a null colour clears it. */
	public synchronized void setColor(String key, Color color) {
		if (color == null) {
			colors.remove(key);
		} else {
			colors.put(key, color);
		}
	}

	/** Registers the general settings of the views. */
	public void register() {
		register(DEFAULT);
	}

	/** Registers a view setting with the general settings. */
	public static void register(Property<?> property) {
		registry.register(property);
		ProjectRegistry.registerProperty(property);
	}

	/** @return the registered settings */
	public static java.util.Set<Property<?>> getRegisteredEntries() {
		return registry.getRegistered();
	}
}
