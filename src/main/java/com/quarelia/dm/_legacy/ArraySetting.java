/*
 * Array property whose options mark the array as ordered when constructed.
 */
package com.quarelia.dm._legacy;

class ArraySetting extends ArrayProperty {
	ArraySetting(String namespace, String propertyName) {
		super(namespace, propertyName);
		options.setArrayOrdered(true);
	}
}
