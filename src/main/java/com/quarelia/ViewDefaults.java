package com.quarelia;

/**
 * The settings that value lists keep per field by default: {@link #DEFAULT} is the flag of the values that a
 * list ({@link ValueListPanel}) leaves unselected.
 */
public final class ViewDefaults {

	public static final NodeProperty DEFAULT = new NodeProperty("valueDefault", null, 0);

	private ViewDefaults() {
	}
}
