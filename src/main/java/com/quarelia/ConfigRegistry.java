package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings that the program registers under a theme key ({@link Themes}): StartupHelper registers the shared board's
 * default settings under {@link Themes#DEFAULT}.
 */
public final class ConfigRegistry {

	private static final Map<Theme, List<Property<?>>> settings = new LinkedHashMap<Theme, List<Property<?>>>();

	private ConfigRegistry() {
	}

	/** Registers the setting under the theme (once). */
	public static synchronized void register(final Property<?> setting, final Theme theme) {
		final List<Property<?>> list = settings.computeIfAbsent(theme, t -> new ArrayList<Property<?>>());
		if (!list.contains(setting)) {
			list.add(setting);
		}
	}

	/** The settings registered under the theme, in the order of their registration. */
	public static synchronized List<Property<?>> settingsOf(final Theme theme) {
		final List<Property<?>> list = settings.get(theme);
		return list == null ? Collections.<Property<?>>emptyList() : new ArrayList<Property<?>>(list);
	}
}
