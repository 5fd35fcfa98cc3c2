/*
 * Option value holding any object, with base type code 0.
 */
package com.quarelia;

public class UntypedPreference extends OptionValue<Object> {

	public UntypedPreference(String name, String label) {
		super(name, label, 0);
	}
}
