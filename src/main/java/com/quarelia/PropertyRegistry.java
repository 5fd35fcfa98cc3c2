package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A global registry of known properties. */
public class PropertyRegistry {
	// String key -> Property.
	private static final Map<String,Property<?>> registry = new HashMap<String,Property<?>>();

	/** Registers a Property, returning p for ease of chaining. */
	public static <T extends Property<?>> T register(T p) {
		registry.put(p.key, p);
		return p;
	}

	/** @return an immutable collection of all Properties which want to be visible in UI. */
	public static Collection<Property<?>> getVisibleItems(boolean addDefaults, DataTable2 context) {
		List<Property<?>> items = new ArrayList<Property<?>>();
		for (Property<?> p : registry.values()) {
			if (p.getSettings(context).showInUi)
				items.add(p);
		}
		return Collections.unmodifiableCollection(items);
	}

	/** @return all registered Properties. */
	public static Property<?>[] getAll(boolean addDefaults) {
		return registry.values().toArray(new Property<?>[registry.size()]);
	}

	/** @return the Property with the given key, or null if none is registered. */
	public static Property<?> get(String key, boolean addDefaults) {
		return registry.get(key);
	}
}
