/*
 * Setting variant that rejects every write with IllegalStateException and reports null as its
 * value, whatever silent is.
 */
package com.quarelia.util;

class ReadOnlyEntry extends Setting {

	ReadOnlyEntry(String key, boolean defaultValue) {
		super(key, defaultValue);
	}

	@Override
	public void setValue(String value) {
		throw new IllegalStateException();
	}

	@Override
	public String getValue(boolean silent) {
		return null;
	}
	
}
