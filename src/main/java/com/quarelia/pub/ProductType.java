package com.quarelia.pub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kinds of document that a plug-in makes (MapViewPlugin: the map): the title a kind is shown under, the name of its
 * element type (the key its documents' element type is registered and looked up by, see {@link TypeRegistry}) and the
 * defaults that a new document of the kind starts from.
 */
public enum ProductType {

	/** A map: a table of places (latitude, longitude, label, description) drawn on a map view. */
	MAP("Map", "map");

	private final String title;

	/** The name of the element type of the kind's documents. */
	public final String typeDvr;

	ProductType(final String title, final String typeDvr) {
		this.title = title;
		this.typeDvr = typeDvr;
	}

	/** The title that the kind is shown under. */
	public String getTitle() {
		return title;
	}

	/** The defaults of a new document of the kind: its type name and its title. */
	public Map<String, Object> getDefaults() {
		final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
		defaults.put("type", typeDvr);
		defaults.put("title", title);
		return Collections.unmodifiableMap(defaults);
	}
}
