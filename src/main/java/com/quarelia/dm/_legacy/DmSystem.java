package com.quarelia.dm._legacy;

/**
 * The system that a data job of {@link DmJobClient} reads its data from, under the value the server knows it by.
 */
public class DmSystem {

	public final String internalValue;

	public DmSystem(String internalValue) {
		this.internalValue = internalValue;
	}
}
