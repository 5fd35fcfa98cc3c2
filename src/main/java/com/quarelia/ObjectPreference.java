/*
 * Node property holding any object, with base type code 0.
 */
package com.quarelia;

public class ObjectPreference extends NodeProperty<Object> {

	public ObjectPreference(String name, String label) {
		super(name, label, 0);
	}
}
