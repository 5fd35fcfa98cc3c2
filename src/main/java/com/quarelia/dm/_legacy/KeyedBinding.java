/*
 * An immutable triple that ties a key string to its owning query parameter and to the keyworded
 * item it targets.
 */
package com.quarelia.dm._legacy;

class KeyedBinding {
	final String key;
	final QueryParameter owner;
	final KeywordedItem target;
	
	KeyedBinding(String name, QueryParameter mapping, KeywordedItem item) {
		this.key = name;
		this.owner = mapping;
		this.target = item;
	}
}
