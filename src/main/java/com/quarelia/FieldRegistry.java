package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.datamodel.Descriptor;
import com.quarelia.util.Locales;

/**
 * The managed fields (named expressions) of a table, by name; names are matched ignoring case, and a later field
 * replaces an earlier one of the same name. Formula references resolve against it (ReferenceResolver).
 */
public class FieldRegistry {

	private final Map<String, Descriptor> fields = new LinkedHashMap<String, Descriptor>();

	/** Adds (or replaces) a managed field. */
	public synchronized void add(Descriptor field) {
		fields.put(field.name.toUpperCase(Locales.DEFAULT), field);
	}

	/** The managed field of this name, or null where there is none. */
	public synchronized Descriptor lookup(String name) {
		return name == null ? null : fields.get(name.toUpperCase(Locales.DEFAULT));
	}

	/** All the managed fields, in the order they were added. */
	public synchronized Collection<Descriptor> getAll() {
		return Collections.unmodifiableList(new ArrayList<Descriptor>(fields.values()));
	}
}
