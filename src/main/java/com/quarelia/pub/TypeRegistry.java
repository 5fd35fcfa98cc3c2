package com.quarelia.pub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The element types that plug-ins register (MapViewPlugin: the map's type, handled by its view menu): the class
 * that handles each type, by the type's name.
 */
public final class TypeRegistry {

	private static final Map<String, Class<?>> types = new LinkedHashMap<String, Class<?>>();

	private TypeRegistry() {
	}

	/** Registers the class that handles the elements of the named type. */
	public static synchronized void register(final String typeName, final Class<?> handler) {
		types.put(typeName, handler);
	}

	/** The registered types, by name. */
	public static synchronized Map<String, Class<?>> getTypes() {
		return Collections.unmodifiableMap(new LinkedHashMap<String, Class<?>>(types));
	}
}
