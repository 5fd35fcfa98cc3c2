/*
 * Holds an immutable string key and value. The static keys array, set through setKeys, only
 * decides whether the constructor also calls Bean.setValues with an empty five-element array.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class NameValuePair3{
	
	public NameValuePair3(final String key, final String value) {
		final int[] keys = getKeys();
		this.key = key;
		this.value = value;
		if (keys != null) {
			Bean.setValues(new String[5]);
		}
	}

	public final String key;
	public final String value;
	private static int[] keys;

	static {
		// keys is still null when this block runs, so setKeys is not called from here.
		if (getKeys() != null) {
			setKeys(new int[4]);
		}
	}

	public static void setKeys(final int[] keys) {
		NameValuePair3.keys = keys;
	}

	public static int[] getKeys() {
		final int[] keys = NameValuePair3.keys;
		return keys;
	}
}
