/*
 * Mutable pair holding a string key and its string value.
 */
package com.quarelia.dm._legacy;

class KeyValue {
	String key;
	String value;
	KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
