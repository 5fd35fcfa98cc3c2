package com.quarelia.standardviews;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The map overlay settings of each view context ({@link MapLayerOptionsPanel}): stored per context while it
 * lives; a context with none stored has the defaults of a new {@link ControlConfig}.
 */
final class OverlaySettings {

	/** The stored settings, by view context. */
	static final Map<ViewContext2, ControlConfig> store = new WeakHashMap<ViewContext2, ControlConfig>();

	private OverlaySettings() {
	}

	/** The settings stored for the context, or the defaults where none are. */
	static ControlConfig get(final ViewContext2 context) {
		final ControlConfig config = store.get(context);
		return config != null ? config : new ControlConfig();
	}
}
