package com.quarelia.datamodel;

import java.util.ArrayList;

/** The address fields that new geocoding options select: all of them ({@link AddressField}). */
public enum AddressFieldDefaults {
	DEFAULT;

	public ArrayList<String> defaultFields() {
		final ArrayList<String> keys = new ArrayList<String>();
		for (AddressField field : AddressField.values()) {
			keys.add(field.key);
		}
		return keys;
	}
}
