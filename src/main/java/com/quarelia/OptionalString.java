/*
 * Holder for a string that may be absent: of rejects null, while empty stores null in the public
 * value field.
 */
package com.quarelia;

import java.util.Objects;

class OptionalString {

	private OptionalString(String value) {
		this.value = value;
	}

	public String value;

	static OptionalString of(String value) {
		Objects.requireNonNull(value);
		return new OptionalString(value);
	}

	static OptionalString empty() {
		return new OptionalString(null);
	}

}
