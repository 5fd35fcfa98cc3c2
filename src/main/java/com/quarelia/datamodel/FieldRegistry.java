package com.quarelia.datamodel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The address fields of the geocoding services by key, in their order ({@link AddressField}). */
public final class FieldRegistry {

	public static final Map<String, NamedSource> byName;

	static {
		final Map<String, NamedSource> fields = new LinkedHashMap<String, NamedSource>();
		for (AddressField field : AddressField.values()) {
			fields.put(field.key, field.toSource());
		}
		byName = Collections.unmodifiableMap(fields);
	}

	private FieldRegistry() {
	}
}
