package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

import java.awt.Color;

/**
 * A field that a field registry shows ({@link FieldRegistry}): its identifier and description, the type of its values,
 * whether it is indexed and writable, the colour it is shown in, and its value for a pair of resources.
 */
abstract class DisplayField {

	final FieldRegistry registry;
	final String identifier;
	final String description;
	final Class<?> type;
	final boolean index;
	final boolean writable;
	final Color color;

	DisplayField(final FieldRegistry registry, final String identifier, final String description, final Class<?> type,
			final boolean index, final boolean writable, final Color color) {
		this.registry = registry;
		this.identifier = identifier;
		this.description = description;
		this.type = type;
		this.index = index;
		this.writable = writable;
		this.color = color;
	}

	/** The field's value for the resources. */
	public abstract Object getValue(Resource errorResource, Resource paramResource);
}
