package com.quarelia.datamodel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A lookup data file of the Geonames dump that needs no account (GeonamesLookupChoices): the dump's city files, from
 * the larger places only to all places of 500 people or more; the id is the file's name (PlaceResolver reads ID.zip).
 */
final class GeonamesEntry {

	static final Map<String, GeonamesEntry> entries;

	static {
		final Map<String, GeonamesEntry> map = new LinkedHashMap<String, GeonamesEntry>();
		for (String id : new String[] { "cities15000", "cities5000", "cities1000", "cities500" }) {
			map.put(id, new GeonamesEntry(id, id));
		}
		entries = Collections.unmodifiableMap(map);
	}

	final String id;

	final String name;

	private GeonamesEntry(final String id, final String name) {
		this.id = id;
		this.name = name;
	}
}
