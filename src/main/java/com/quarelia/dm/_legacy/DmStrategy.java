package com.quarelia.dm._legacy;

/**
 * The way a data job of {@link DmJobClient} gathers its data, under the value the server knows it by.
 */
public class DmStrategy {

	public final String internalValue;

	public DmStrategy(String internalValue) {
		this.internalValue = internalValue;
	}
}
