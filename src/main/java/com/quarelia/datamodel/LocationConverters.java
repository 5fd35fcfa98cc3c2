package com.quarelia.datamodel;

import com.quarelia.FileLocationOptionsGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The converters between the options of a kind of file location and the legacy locations, by the kind of location
 * ({@link FileLocationOptionsGroup}) that they serve. A kind without a converter has no legacy form.
 */
public final class LocationConverters {

	private static final Map<FileLocationOptionsGroup<?>, LegacyOptionsConverter<?, ?>> converters = new ConcurrentHashMap<>();

	private LocationConverters() {
	}

	/** Sets the converter of the locations of the given kind. */
	public static void register(FileLocationOptionsGroup<?> type, LegacyOptionsConverter<?, ?> converter) {
		converters.put(type, converter);
	}

	/** The converter of the locations of the given kind, or null where there is none. */
	public static LegacyOptionsConverter forType(FileLocationOptionsGroup<?> type) {
		return type == null ? null : converters.get(type);
	}
}
