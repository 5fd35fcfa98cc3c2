/*
 * Processor whose evaluation returns its stored string unchanged, ignoring the builder; it also
 * holds its owner.
 */
package com.quarelia.datamodel;

class OwnedStringValue extends PrimaryProcessor {

	final HostExecutor owner;

	OwnedStringValue(HostExecutor owner, String value) {
		super(value);
		this.owner = owner;
	}

	@Override
	protected String evaluate(ResultBuilder2 builder) throws Exception {
		return this.value;
	}

}
