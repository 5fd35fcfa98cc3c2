/*
 * Turns a plain string into another string, and isEnabled reports false unless an implementation
 * overrides it.
 */
package com.quarelia.bean;

public interface Transformer2 {

	default boolean isEnabled() {
		return false;
	}

	String transform(String plain);

}
