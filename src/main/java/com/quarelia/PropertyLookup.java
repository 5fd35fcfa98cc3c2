package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;

/** The options (properties) of the registry that apply to a node of a table (ItemTransferHandler carries their values over). */
public class PropertyLookup {

	/** The node whose options are looked up. */
	private final CaseInsensitiveName node;

	private PropertyLookup(final CaseInsensitiveName node) {
		this.node = node;
	}

	/** The lookup of the options of the given node. */
	public static PropertyLookup of(final CaseInsensitiveName node) {
		return new PropertyLookup(node);
	}

	/** The registered options ({@link ProjectRegistry#getProperties()}) that apply to the node, in the order they were registered. */
	public Collection<Property<?>> getProperties() {
		final Collection<Property<?>> result = new ArrayList<Property<?>>();
		for (final Property<?> property : ProjectRegistry.getProperties()) {
			if (property.appliesTo(node)) {
				result.add(property);
			}
		}
		return result;
	}
}
