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

	/** The colour set for a column: each column's settings keep their own value of it (see {@link #getColor(String)}). */
	public static final Property<Color> ColorKey = new Property<Color>("color_key", null, 0);

	/** The colour that these settings keep under the key (that of {@link #ColorKey}), or null where none is. */
	public Color getColor(String key) {
		return ColorKey.getKey().equals(key) ? ColorKey.peek(this) : null;
	}

	/** Keeps the colour in these settings under the key (that of {@link #ColorKey}); a null colour clears it. */
	public void setColor(String key, Color color) {
		if (ColorKey.getKey().equals(key)) {
			ColorKey.store(this, color);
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
