package com.quarelia;

/**
 * A type that is not a union: one kind of value, or a single constant.
 */
abstract class SimpleType extends AbstractDescriptor {

	protected SimpleType(final ValueType3 value) {
		super(value);
	}
}
