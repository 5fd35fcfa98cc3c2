/*
 * Node property holding a Long, passing type code 17 to its base.
 */
package com.quarelia;

public class LongPreference extends NodeProperty<Long> {
	public LongPreference(String name, String label) {
		super(name, label, 17);
	}

	public LongPreference(String name, String label, Long defaultValue) {
		super(name, label, 17, defaultValue);
	}
}
