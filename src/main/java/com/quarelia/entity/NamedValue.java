/*
 * A package-private pairing of a string key with a ValueObject, with both fields final.
 */
package com.quarelia.entity;

import com.quarelia.ValueObject;

final class NamedValue {
	final String key;
	final ValueObject value;
	
	NamedValue(String key, ValueObject value) {
		this.key = key;
		this.value = value;
	}
}
