/*
 * Immutable holder pairing an int value with a boolean flag, both fixed at construction.
 */
package com.quarelia;

public class FlaggedValue2 {
	public final int value;

	public final boolean flag;

	public FlaggedValue2(int wrappedValue, boolean setFlag) {
		this.value = wrappedValue;
		this.flag = setFlag;
	}
}
