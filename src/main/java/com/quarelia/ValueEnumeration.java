package com.quarelia;

/**
 * The fixed values of an enumerated field, as the texts that lists and filters show them by
 * (RegistryItem's matches of a linked field).
 */
public interface ValueEnumeration {

	/** The texts of the values, in their order. */
	String[] getValues();
}
