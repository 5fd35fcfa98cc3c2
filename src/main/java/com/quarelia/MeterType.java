package com.quarelia;

/**
 * A kind of metered usage that is billed, each mapped to a meter in the billing
 * settings (StripeMeterMapping) by its internal id.
 */
public enum MeterType {
	;

	public final String internalId;

	MeterType(final String internalId) {
		this.internalId = internalId;
	}
}
