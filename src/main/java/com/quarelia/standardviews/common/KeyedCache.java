package com.quarelia.standardviews.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The point shapes that a renderer or a list has used, by the name of the shape (see
 * {@link StandardViewRegistry}). Each owner keeps its own cache.
 */
public class KeyedCache {

	private final Map<String, ShapeIcon> icons = new HashMap<String, ShapeIcon>();

	/** The shape of the name (see {@link #lookup}). */
	public ShapeIcon getShape(String name) {
		return lookup(name);
	}

	/**
	 * The shape of the name, or null where no shape has that name.
	 */
	public ShapeIcon lookup(String name) {
		ShapeIcon icon = icons.get(name);
		if (icon == null) {
			icon = StandardViewRegistry.findByName(name);
			if (icon != null) {
				icons.put(name, icon);
			}
		}
		return icon;
	}
}
