package com.quarelia;

/**
 * One entry of the settings kept under a rule's preferences: the key that the settings are kept
 * under (a ColumnKey for the settings of a column).
 */
public class SettingEntry {

	public final Object key;

	public SettingEntry(Object key) {
		this.key = key;
	}
}
