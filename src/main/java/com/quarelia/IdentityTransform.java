/*
 * Identity strategy: convert returns the value unchanged, whatever the mode.
 */
package com.quarelia;

class IdentityTransform extends DateFormatStrategy {

	@Override
	boolean isIdentity() {
		return true;
	}

	@Override
	Object convert(Object value, ConversionMode mode) {
		return value;
	}
}
