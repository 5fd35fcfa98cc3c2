/*
 * Binds a text value to owner.values under property.name. setText writes the entry and getText
 * reads it back as a String.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.AbstractTextValue;

class PropertyBinding extends AbstractTextValue {
	final FileCustomOptionMeta property;
	final CustomOptions owner;

	PropertyBinding(CustomOptions owner, Boolean canBeBlank, FileCustomOptionMeta property) {
		super(canBeBlank);
		this.owner = owner;
		this.property = property;
	}

	@Override
	protected void setText(String s) {
		owner.values.put(property.name, s);
	}

	@Override
	protected String getText() {
		// A value stored under this name that is not a String makes the cast throw
		// ClassCastException.
		return (String) owner.values.get(property.name);
	}
}
