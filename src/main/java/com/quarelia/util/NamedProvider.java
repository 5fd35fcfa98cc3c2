/*
 * Global registry of named providers, seeded with Catalog2.INSTANCE when the class loads. register
 * appends without checking for duplicates. findByName returns a provider whose getKey equals the
 * name under ValueUtils.equalObjects, or null when none matches. getAll exposes a read-only view
 * of the live list, so later registrations show through it. Subclasses supply the key, description
 * and spec, and both getDisplayName and toString come from formatting the key through Messages.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class NamedProvider
	<D extends NamedProvider, S extends LocaleCatalog> {
	private static ArrayList<NamedProvider> registry = new ArrayList<NamedProvider>();

	static {
		registry.add(Catalog2.INSTANCE);
	}

	public static void register(NamedProvider namedProvider) {
		registry.add(namedProvider);
	}

	public static NamedProvider findByName(String name) {
		String[] names = LocaleCatalog.getNames();
		Iterator iterator = registry.iterator();

		while (iterator.hasNext()) {
			NamedProvider provider = (NamedProvider) iterator.next();
			if (ValueUtils.equalObjects(provider.getKey(), name)) {
				return provider;
			}
			if (names == null) {
				break;
			}
		}

		return null;
	}

	public static List<NamedProvider> getAll() {
		return Collections.unmodifiableList(registry);
	}

	public abstract String getKey();

	public final String getDisplayName() {
		return Messages.format(this.getKey());
	}

	public abstract String getDescription();

	public abstract S getSpec();

	@Override
	public String toString() {
		return this.getDisplayName();
	}
}
